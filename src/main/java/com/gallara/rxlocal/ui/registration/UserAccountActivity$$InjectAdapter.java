/*
 * Dagger binding for UserAccountActivity: attach resolves SecurityService and the members binding
 * of BaseCustomActionMenuActivity. injectMembers sets mSecurityService, then lets the base-class
 * binding inject the fields declared there. get constructs the activity with its no-argument
 * constructor before injecting it. attach has to run first, because both binding fields stay null
 * until then.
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
 * Injector for com.gallara.rxlocal.ui.registration.UserAccountActivity
 */
public final class UserAccountActivity$$InjectAdapter extends Binding<UserAccountActivity> implements Provider<UserAccountActivity>, MembersInjector<UserAccountActivity> {
  private Binding<SecurityService> mSecurityService;
  private Binding<BaseCustomActionMenuActivity> supertype;

  public UserAccountActivity$$InjectAdapter() {
    super("com.gallara.rxlocal.ui.registration.UserAccountActivity", "members/com.gallara.rxlocal.ui.registration.UserAccountActivity", false, UserAccountActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    mSecurityService = (Binding<SecurityService>) linker.requestBinding("com.gallara.rxlocal.service.SecurityService", UserAccountActivity.class, getClass().getClassLoader());
    // The members/ key asks for field injection of the superclass rather than a way to construct
    // it.
    supertype = (Binding<BaseCustomActionMenuActivity>) linker.requestBinding("members/com.gallara.rxlocal.ui.BaseCustomActionMenuActivity", UserAccountActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Both are members-injection dependencies; nothing is needed to construct the activity itself.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mSecurityService);
    injectMembersBindings.add(supertype);
  }

  @Override public UserAccountActivity get() {
    UserAccountActivity result = new UserAccountActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(UserAccountActivity object) {
    object.mSecurityService = mSecurityService.get();
    supertype.injectMembers(object);
  }

}
