/*
 * Declares how the app's services are built for a Dagger 1 graph. Five services are Retrofit
 * interfaces created from a RestAdapter that some other module supplies. ItemService is
 * constructed directly from the stored Context and an AppConfig. Each method is singleton-scoped,
 * so a graph holds one instance per service.
 */
package com.gallara.rxlocal.module;

import android.content.Context;

import com.gallara.rxlocal.AppConfig;
import com.gallara.rxlocal.service.ItemService;
import com.gallara.rxlocal.service.LocationService;
import com.gallara.rxlocal.service.MessagingService;
import com.gallara.rxlocal.service.PatientService;
import com.gallara.rxlocal.service.RefillService;
import com.gallara.rxlocal.service.SecurityService;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit.RestAdapter;

@dagger.Module(
        complete = false,
        library = true
)
public class ProdServiceModule
{
    /**
     * Only provideItemService reads this field; the Retrofit-backed services do not need a
     * Context.
     */
    private Context mContext;

    public ProdServiceModule(Context context) {
        mContext = context;
    }

    @Provides
    @Singleton
    public LocationService provideLocationService(RestAdapter adapter) {
        // RestAdapter.create builds a proxy whose method calls become HTTP requests, as the
        // interface's annotations describe.
        return adapter.create(LocationService.class);
    }

    @Provides
    @Singleton
    public SecurityService provideSecurityService(RestAdapter adapter) {
        return adapter.create(SecurityService.class);
    }

    @Provides
    @Singleton
    public RefillService provideRefillService(RestAdapter adapter) {
        return adapter.create(RefillService.class);
    }

    @Provides
    @Singleton
    public PatientService providePatientService(RestAdapter adapter) {
        return adapter.create(PatientService.class);
    }

    @Provides
    @Singleton
    public ItemService provideItemService(AppConfig appConfig) {
        // The service is created with new rather than through Retrofit, so it receives the
        // module's Context together with the injected config.
        return new ItemService(mContext, appConfig);
    }

    @Provides
    @Singleton
    public MessagingService provideMessagingService(RestAdapter adapter) {
        return adapter.create(MessagingService.class);
    }
}
