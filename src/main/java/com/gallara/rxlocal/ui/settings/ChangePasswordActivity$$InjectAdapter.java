/*
 * Lets the dependency injector build a ChangePasswordActivity and fill in its fields. attach
 * resolves one binding for SecurityService and one for the members of
 * BaseCustomActionMenuActivity, and getDependencies reports both. injectMembers sets
 * mSecurityService, then hands the object to the superclass binding. attach must run before get or
 * injectMembers, because both bindings are null until then.
 */
package com.gallara.rxlocal.ui.settings;

import com.gallara.rxlocal.service.SecurityService;
import com.gallara.rxlocal.ui.BaseCustomActionMenuActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for Dagger to inject the members of ChangePasswordActivity.
 */
public final class ChangePasswordActivity$$InjectAdapter extends Binding<ChangePasswordActivity> implements Provider<ChangePasswordActivity>, MembersInjector<ChangePasswordActivity> {

  private Binding<SecurityService> mSecurityService;
  private Binding<BaseCustomActionMenuActivity> supertype;

  public ChangePasswordActivity$$InjectAdapter() {
    // The first key serves get() and the second, with the members/ prefix, serves injectMembers.
    // false marks the binding as not a singleton, so each get() builds a new activity.
    super("com.gallara.rxlocal.ui.settings.ChangePasswordActivity", "members/com.gallara.rxlocal.ui.settings.ChangePasswordActivity", false, ChangePasswordActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mSecurityService = (Binding<SecurityService>) linker.requestBinding("com.gallara.rxlocal.service.SecurityService", ChangePasswordActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseCustomActionMenuActivity>) linker.requestBinding("members/com.gallara.rxlocal.ui.BaseCustomActionMenuActivity", ChangePasswordActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mSecurityService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ChangePasswordActivity get() {
    ChangePasswordActivity result = new ChangePasswordActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ChangePasswordActivity object) {
    object.mSecurityService = mSecurityService.get();
    supertype.injectMembers(object);
  }

}
