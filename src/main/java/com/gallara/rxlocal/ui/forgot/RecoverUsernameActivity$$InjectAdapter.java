/*
 * Dagger binding for RecoverUsernameActivity. attach resolves bindings for SecurityService and for
 * the members of BaseCustomActionMenuActivity, and getDependencies reports both as
 * member-injection dependencies. injectMembers fills securityService, then lets the supertype
 * binding inject the inherited fields. get builds an instance with the no-argument constructor and
 * injects it, so attach must run before get or injectMembers.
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
 * A binding that provides and injects members of {@link RecoverUsernameActivity}.
 */
public final class RecoverUsernameActivity$$InjectAdapter extends Binding<RecoverUsernameActivity>
    implements Provider<RecoverUsernameActivity>, MembersInjector<RecoverUsernameActivity> {
  private Binding<SecurityService> securityService;
  private Binding<BaseCustomActionMenuActivity> supertype;

  public RecoverUsernameActivity$$InjectAdapter() {
    // The two strings are the provide key and the members key; false marks the binding as not a
    // singleton, so each get returns a new activity.
    super("com.gallara.rxlocal.ui.forgot.RecoverUsernameActivity", "members/com.gallara.rxlocal.ui.forgot.RecoverUsernameActivity", false, RecoverUsernameActivity.class);
  }

  @Override
  public void attach(final Linker linker) {
    securityService = (Binding<SecurityService>)linker.requestBinding("com.gallara.rxlocal.service.SecurityService", RecoverUsernameActivity.class, getClass().getClassLoader());
        // Requesting the supertype's members binding lets fields declared in the base class be
        // injected without this adapter naming them.
        supertype = (Binding<BaseCustomActionMenuActivity>)linker.requestBinding("members/com.gallara.rxlocal.ui.BaseCustomActionMenuActivity", RecoverUsernameActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(final Set<Binding<?>> getBindings, final Set<Binding<?>> injectMembersBindings) {
    // getBindings gets nothing because the constructor takes no arguments.
    injectMembersBindings.add(securityService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public RecoverUsernameActivity get() {
    final RecoverUsernameActivity result = new RecoverUsernameActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(final RecoverUsernameActivity object) {
    object.securityService = securityService.get();
    supertype.injectMembers(object);
  }
}
