/*
 * Application startup wires the app together in a fixed order: it stores the application context
 * statically, starts Crashlytics, builds an AppConfig, then creates and validates a Dagger object
 * graph from the modules that ModuleRegistry returns for that config. The reminder manager, image
 * loader and analytics tracker are created on first request and then reused. Network timing
 * headers from Retrofit responses are turned into analytics events through the shared tracker.
 */
package com.gallara.rxlocal;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.gallara.rxlocal.module.ModuleRegistry;
import com.gallara.rxlocal.reminder.ReminderManager;
import com.gallara.rxlocalmobile.R;
import com.gallara.util.ImageLoader;
import com.gallara.util.Lazy;

import dagger.ObjectGraph;

import io.fabric.sdk.android.Fabric;

import java.util.List;

import retrofit.client.Header;
import retrofit.client.Response;

public class RxLocalApp extends Application {
    ReminderManager reminderManager;
    ObjectGraph objectGraph;
    AppConfig appConfig;
    ImageLoader imageLoader;
    Tracker tracker;

    static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getAppContext returns a value to anything that runs during the rest of
        // startup.
        context = getApplicationContext();
        Fabric.with(this, new Crashlytics());
        // Must come before reloadObjectGraph, because getModuleList passes appConfig to the
        // registry.
        appConfig = getNewAppConfig();
        reloadObjectGraph();
        Lazy.trustAllCertsIfNecessary();
    }

    /** Injects the object graph's dependencies into the specified object. */
    public <T> T inject(T object) {
        // Requires onCreate to have built objectGraph first.
        return objectGraph.inject(object);
    }

    /**
     * Convenience method
     */
    public static RxLocalApp from(Context context) {
        return (RxLocalApp) context.getApplicationContext();
    }

    /**
     * Get module list from the module registry.
     */
    protected List<Object> getModuleList() {
        return ModuleRegistry.getModules(this, appConfig);
    }

    protected AppConfig getNewAppConfig() {
        return new AppConfig(this);
    }

    /**
     * Get the static application context
     */
    public static Context getAppContext() {
        return context;
    }

    /**
     * Reloads the object graph by fetching any new module registrations.
     */
    public void reloadObjectGraph() {
        List<Object> modules = getModuleList();
        objectGraph = ObjectGraph.create(modules.toArray());
        // Validating here makes missing bindings fail at startup instead of at the first inject
        // call.
        objectGraph.validate();
    }

    public ReminderManager getReminderManager() {
        // Unlike getTracker this is not synchronized, so concurrent first calls may each fetch an
        // instance.
        if (reminderManager == null) {
            reminderManager = ReminderManager.getInstance(getApplicationContext());
        }
        return reminderManager;
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(getApplicationContext());
            // The radius is applied only when the loader is first created.
            imageLoader.setBorderRadius(12);
        }
        return imageLoader;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    synchronized public Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker(getString(R.string.GATrackingID));
        }
        return tracker;
    }

    synchronized public void reportNetworkPerformance(Response response) {
        try {
            String Start = null;
            String End = null;
            // Names are compared lowercase with the configured header names; if a header repeats,
            // its last value wins.
            for (Header h : response.getHeaders()) {
                if (h.getName() == null || h.getValue() == null)
                    continue;
                if (h.getName().toLowerCase().equals(getString(R.string.retrofit_header_end_time).toLowerCase()))
                    End = h.getValue();
                if (h.getName().toLowerCase().equals(getString(R.string.retrofit_header_start_time).toLowerCase()))
                    Start = h.getValue();
            }
            // No event is sent unless both timestamps are present and non-empty.
            if (End == null || End.equals("") || Start == null || Start.equals(""))
                return;
            Tracker T = getTracker();
            // Start "1000" and End "1250" give a delay of 250; a non-numeric value throws, the
            // catch below swallows it, and nothing is sent.
            Long NetworkDelay = Long.valueOf(End) - Long.valueOf(Start);
            T.send(new HitBuilders.EventBuilder().setCategory(getString(R.string.ga_category)).setAction(getString(R.string.ga_action)).setLabel(response.getUrl()).setValue(NetworkDelay).build());
        } catch (Exception x) {
        }
    }
}
