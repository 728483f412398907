package com.gallara.rxlocal.module;

import android.content.Context;

import com.gallara.rxlocal.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Central place for the list of Dagger modules that make up the application object graph.
 */
public final class ModuleRegistry {
    /**
     * Gets any and all dagger modules for this application.
     *
     * @param applicationContext A context for the application.
     * @param appConfig          App configuration information.
     * @return List of all modules that will be used to instantiate the application object graph for
     * Dagger injection.
     */
    public static List<Object> getModules(Context applicationContext, AppConfig appConfig) {
        // Both modules are handed the same application context, and the list is rebuilt on every
        // call. appConfig is accepted but is not read here.
        List<Object> modules = new ArrayList<Object>();
        modules.add(new DevRxLocalAppModule(applicationContext));
        // ProdServiceModule sits in the same graph as DevRxLocalAppModule, so the two must not
        // both provide the same binding key.
        modules.add(new ProdServiceModule(applicationContext));

        return modules;
    }
}
