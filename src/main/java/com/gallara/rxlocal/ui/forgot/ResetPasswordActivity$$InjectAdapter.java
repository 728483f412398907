/*
 * Supplies and injects ResetPasswordActivity for Dagger, acting as its provider and members
 * injector. attach must run first: it looks up the SecurityService binding and the
 * member-injection binding of BaseCustomActionMenuActivity. getDependencies reports both lookups
 * as member-injection dependencies. get builds a new activity and passes it to injectMembers,
 * which sets the service field and then hands the object to the superclass binding.
 */
package com.gallara.rxlocal.ui.forgot;

import com.gallara.rxlocal.service.SecurityService;
import com.gallara.rxlocal.ui.BaseCustomActionMenuActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<ResetPasswordActivity>} implementation which satisfies
 * dependencies of {@link ResetPasswordActivity} and can inject members into an instance of that type.
 * This class also provides an instance of {@link ResetPasswordActivity} as the
 * {@link Binding#get} value.
 */
public final class ResetPasswordActivity$$InjectAdapter extends Binding<ResetPasswordActivity>
	implements Provider<ResetPasswordActivity>, MembersInjector<ResetPasswordActivity> {
  private Binding<SecurityService> securityService;
  private Binding<BaseCustomActionMenuActivity> supertype;

  public ResetPasswordActivity$$InjectAdapter() {
    // The key strings are the provide key and the "members/" key for the same class, and false
    // marks the binding as not a singleton, so every get call builds a new activity.
    super("com.gallara.rxlocal.ui.forgot.ResetPasswordActivity", "members/com.gallara.rxlocal.ui.forgot.ResetPasswordActivity", false, ResetPasswordActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    securityService = (Binding<SecurityService>) linker.requestBinding("com.gallara.rxlocal.service.SecurityService", ResetPasswordActivity.class, getClass().getClassLoader());
    // The "members/" key asks only for injection into the superclass's fields, not for a way to
    // construct the superclass.
    supertype = (Binding<BaseCustomActionMenuActivity>) linker.requestBinding("members/com.gallara.rxlocal.ui.BaseCustomActionMenuActivity", ResetPasswordActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(securityService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ResetPasswordActivity get() {
    ResetPasswordActivity result = new ResetPasswordActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ResetPasswordActivity object) {
    // The subclass field is set first, then the superclass fields are filled through the linked
    // binding; both bindings are null until attach has run.
    object.securityService = securityService.get();
    supertype.injectMembers(object);
  }

}
