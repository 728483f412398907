/*
 * Links and supplies the dependencies of PasswordCreateActivity at run time. attach asks the
 * linker for the SecurityService binding and for the members-only binding of
 * BaseCustomActionMenuActivity, and getDependencies reports both for graph checks. get builds an
 * activity with its no-arg constructor and hands it to injectMembers, which fills the service
 * field and then the base class fields. attach must run before get or injectMembers, since both
 * binding fields are null until then.
 */
package com.gallara.rxlocal.ui.registration;

import com.gallara.rxlocal.service.SecurityService;
import com.gallara.rxlocal.ui.BaseCustomActionMenuActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Dagger injector for the com.gallara.rxlocal.ui.registration.PasswordCreateActivity.
 */
public final class PasswordCreateActivity$$InjectAdapter extends Binding<PasswordCreateActivity>
    implements Provider<PasswordCreateActivity>, MembersInjector<PasswordCreateActivity> {
  private Binding<SecurityService> mSecurityService;
  private Binding<BaseCustomActionMenuActivity> supertype;

  public PasswordCreateActivity$$InjectAdapter() {
    // Registers both the provide key and the members key for the activity. The false flag marks
    // the binding as not a singleton, so each get call builds a new instance.
    super("com.gallara.rxlocal.ui.registration.PasswordCreateActivity", "members/com.gallara.rxlocal.ui.registration.PasswordCreateActivity", false, PasswordCreateActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    mSecurityService = (Binding<SecurityService>) linker.requestBinding("com.gallara.rxlocal.service.SecurityService", PasswordCreateActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseCustomActionMenuActivity>) linker.requestBinding("members/com.gallara.rxlocal.ui.BaseCustomActionMenuActivity", PasswordCreateActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mSecurityService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PasswordCreateActivity get() {
    PasswordCreateActivity result = new PasswordCreateActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PasswordCreateActivity object) {
    object.mSecurityService = mSecurityService.get();
    supertype.injectMembers(object);
  }

}
