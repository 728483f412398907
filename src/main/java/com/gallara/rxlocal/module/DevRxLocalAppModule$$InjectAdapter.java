/*
 * Lets Dagger build DevRxLocalAppModule through its @Inject constructor. attach looks up the
 * Context binding, getDependencies reports it to the linker, and get passes the resolved Context
 * to the constructor. attach must run before get, or applicationContext is still null.
 */
package com.gallara.rxlocal.module;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding to inject or provide constructor dependencies for {@link DevRxLocalAppModule} instances using Dagger.
 */
public final class DevRxLocalAppModule$$InjectAdapter extends Binding<DevRxLocalAppModule> implements Provider<DevRxLocalAppModule> {
    private Binding<Context> applicationContext;

    public DevRxLocalAppModule$$InjectAdapter() {
        // The false flag marks this binding as non-singleton, so each get call builds a new module
        // instance.
        super("com.gallara.rxlocal.module.DevRxLocalAppModule", "members/com.gallara.rxlocal.module.DevRxLocalAppModule", false, DevRxLocalAppModule.class);
    }

    @Override
    public void attach(Linker linker) {
        applicationContext = (Binding<Context>) linker.requestBinding("android.content.Context", DevRxLocalAppModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(applicationContext);
    }

    @Override
    public DevRxLocalAppModule get() {
        DevRxLocalAppModule result = new DevRxLocalAppModule(applicationContext.get());
        return result;
    }
}
