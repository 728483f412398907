/*
 * Dagger binding that creates and fills a ContactActivity. attach asks the linker for three
 * bindings: the two injected fields and the base activity's member injector. getDependencies
 * reports all three as member-injection dependencies. injectMembers copies each resolved value
 * into the activity and then passes the object to the base class binding. attach must run before
 * get or injectMembers, because the three binding fields stay null until it does.
 */
package com.gallara.rxlocal.ui.contactus;

import com.gallara.rxlocal.AppConfig;
import com.gallara.rxlocal.service.LocationService;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code ContactActivity}, using {@code BaseSecureCustomActionMenuActivity}.
 */
public final class ContactActivity$$InjectAdapter extends Binding<ContactActivity>
    implements Provider<ContactActivity>, MembersInjector<ContactActivity> {
  private Binding<LocationService> mLocationService;
  private Binding<AppConfig> mAppConfig;
  private Binding<BaseSecureCustomActionMenuActivity> supertype;

  public ContactActivity$$InjectAdapter() {
    // Registers the binding under both the provides key and the members key for ContactActivity;
    // the false flag marks it as not a singleton.
    super("com.gallara.rxlocal.ui.contactus.ContactActivity", "members/com.gallara.rxlocal.ui.contactus.ContactActivity", false, ContactActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mLocationService = (Binding<LocationService>) linker.requestBinding("com.gallara.rxlocal.service.LocationService", ContactActivity.class, getClass().getClassLoader());
    mAppConfig = (Binding<AppConfig>) linker.requestBinding("com.gallara.rxlocal.AppConfig", ContactActivity.class, getClass().getClassLoader());
    // The members/ key requests the base class's field injector rather than a provider. The
    // trailing false, true tell the linker the base type need not have injections of its own and
    // may come from a library module.
    supertype = (Binding<BaseSecureCustomActionMenuActivity>) linker.requestBinding("members/com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity", ContactActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mLocationService);
    injectMembersBindings.add(mAppConfig);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ContactActivity get() {
    ContactActivity result = new ContactActivity();
    // A newly constructed activity has no injected fields, so get runs the same member injection
    // used for an existing instance.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ContactActivity object) {
    object.mLocationService = mLocationService.get();
    object.mAppConfig = mAppConfig.get();
    // The subclass fields are set first, then the base class injects its own fields.
    supertype.injectMembers(object);
  }

}
