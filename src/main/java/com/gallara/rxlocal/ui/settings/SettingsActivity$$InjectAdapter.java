/*
 * Supplies SettingsActivity instances and fills their injected fields for the Dagger object graph.
 * attach must run first: it resolves the LocationService, AppConfig and superclass-member bindings
 * that get and injectMembers later read. get builds the activity with its no-argument constructor
 * and then delegates to injectMembers, which sets this class's two fields before handing the same
 * object to the superclass binding.
 */
package com.gallara.rxlocal.ui.settings;

import com.gallara.rxlocal.AppConfig;
import com.gallara.rxlocal.service.LocationService;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SettingsActivity$$InjectAdapter extends Binding<SettingsActivity> implements Provider<SettingsActivity>, MembersInjector<SettingsActivity> {
    private Binding<LocationService> mLocationService;
    private Binding<AppConfig> mAppConfig;
    private Binding<BaseSecureCustomActionMenuActivity> supertype;

    public SettingsActivity$$InjectAdapter() {
        // The first key is for providing the type and the second for member injection; false marks
        // the binding as not a singleton.
        super("com.gallara.rxlocal.ui.settings.SettingsActivity", "members/com.gallara.rxlocal.ui.settings.SettingsActivity", false, SettingsActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        mLocationService = (Binding<LocationService>) linker.requestBinding("com.gallara.rxlocal.service.LocationService", SettingsActivity.class, getClass().getClassLoader());
        mAppConfig = (Binding<AppConfig>) linker.requestBinding("com.gallara.rxlocal.AppConfig", SettingsActivity.class, getClass().getClassLoader());
        // The flags ask for the superclass member binding without requiring it to have injectable
        // members of its own.
        supertype = (Binding<BaseSecureCustomActionMenuActivity>) linker.requestBinding("members/com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity",
                SettingsActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every dependency goes into the member-injection set and none into the get set, because
        // construction itself needs nothing.
        injectMembersBindings.add(mLocationService);
        injectMembersBindings.add(mAppConfig);
        injectMembersBindings.add(supertype);
    }

    @Override
    public SettingsActivity get() {
        SettingsActivity result = new SettingsActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(SettingsActivity object) {
        object.mLocationService = mLocationService.get();
        object.mAppConfig = mAppConfig.get();
        // The superclass members are injected last, after this class's own fields are set.
        supertype.injectMembers(object);
    }

}
