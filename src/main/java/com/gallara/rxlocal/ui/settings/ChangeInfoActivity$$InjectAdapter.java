/*
 * Dagger binding that creates ChangeInfoActivity instances and fills their injected fields. attach
 * must run before get or injectMembers, because it resolves the SecurityService binding and the
 * members binding of the base activity. getDependencies reports both bindings to the linker.
 * injectMembers sets the service field, then hands the same object to the supertype binding to
 * fill the inherited fields.
 */
package com.gallara.rxlocal.ui.settings;

import com.gallara.rxlocal.service.SecurityService;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ChangeInfoActivity$$InjectAdapter extends Binding<ChangeInfoActivity> implements Provider<ChangeInfoActivity>, MembersInjector<ChangeInfoActivity> {
  private Binding<SecurityService> securityService;
  private Binding<BaseSecureCustomActionMenuActivity> supertype;

  public ChangeInfoActivity$$InjectAdapter() {
    super("com.gallara.rxlocal.ui.settings.ChangeInfoActivity", "members/com.gallara.rxlocal.ui.settings.ChangeInfoActivity", false, com.gallara.rxlocal.ui.settings.ChangeInfoActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    securityService = (Binding<SecurityService>) linker.requestBinding("com.gallara.rxlocal.service.SecurityService", com.gallara.rxlocal.ui.settings.ChangeInfoActivity.class, getClass().getClassLoader());
    // The members/ key asks for a binding that injects the base class's fields into an existing
    // object rather than constructing one.
    supertype = (Binding<BaseSecureCustomActionMenuActivity>) linker.requestBinding(
        "members/com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity", com.gallara.rxlocal.ui.settings.ChangeInfoActivity.class,
        getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both go only into the members set, because get builds the activity with its no-argument
    // constructor and needs no bindings for that.
    injectMembersBindings.add(securityService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ChangeInfoActivity get() {
    ChangeInfoActivity result = new ChangeInfoActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ChangeInfoActivity object) {
    // Each injection asks the service binding for an instance; whether that instance is shared
    // depends on the binding's scope.
    object.securityService = securityService.get();
    supertype.injectMembers(object);
  }

}
