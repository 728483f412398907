/*
 * Dagger binding for StateListActivity: attach resolves bindings for LocationService, AppConfig
 * and the members of BaseCustomActionMenuActivity. injectMembers fills the activity's two fields
 * from them, then hands the same object to the base-class binding. get builds a fresh instance
 * with the no-argument constructor and runs the same injection. attach must run before get or
 * injectMembers, since until then the three binding fields are null.
 */
package com.gallara.rxlocal.ui.registration;

import com.gallara.rxlocal.AppConfig;
import com.gallara.rxlocal.service.LocationService;
import com.gallara.rxlocal.ui.BaseCustomActionMenuActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injector for com.gallara.rxlocal.ui.registration.StateListActivity
 */
public final class StateListActivity$$InjectAdapter extends Binding<StateListActivity> implements Provider<StateListActivity>, MembersInjector<StateListActivity> {
  private Binding<LocationService> mLocationService;
  private Binding<AppConfig> mAppConfig;
  private Binding<BaseCustomActionMenuActivity> supertype;

  public StateListActivity$$InjectAdapter() {
    // The arguments are the provide key, the members key, false for a non-singleton binding, and
    // the class the binding belongs to.
    super("com.gallara.rxlocal.ui.registration.StateListActivity", "members/com.gallara.rxlocal.ui.registration.StateListActivity", false, StateListActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    mLocationService = (Binding<LocationService>) linker.requestBinding("com.gallara.rxlocal.service.LocationService", StateListActivity.class, getClass().getClassLoader());
    mAppConfig = (Binding<AppConfig>) linker.requestBinding("com.gallara.rxlocal.AppConfig", StateListActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseCustomActionMenuActivity>) linker.requestBinding("members/com.gallara.rxlocal.ui.BaseCustomActionMenuActivity", StateListActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * All three are reported as members-injection dependencies and none as get dependencies, because
   * the activity is built without constructor arguments.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mLocationService);
    injectMembersBindings.add(mAppConfig);
    injectMembersBindings.add(supertype);
  }

  @Override public StateListActivity get() {
    StateListActivity result = new StateListActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(StateListActivity object) {
    object.mLocationService = mLocationService.get();
    object.mAppConfig = mAppConfig.get();
    supertype.injectMembers(object);
  }

}
