package com.gallara.rxlocal.ui.registration;

import com.gallara.rxlocal.service.SecurityService;
import com.gallara.rxlocal.ui.BaseCustomActionMenuActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding is a single entry in a graph of object. They are linked together by their
 * dependencies to form a complete graph.
 *
 * <p>This binding creates {@link UsernameCreateActivity} with its no-argument constructor
 * and injects its {@literal @}{@link javax.inject.Inject Inject}-annotated fields.
 */
public final class UsernameCreateActivity$$InjectAdapter extends Binding<UsernameCreateActivity>
        implements Provider<UsernameCreateActivity>, MembersInjector<UsernameCreateActivity> {
  private Binding<SecurityService> mSecurityService;
  private Binding<BaseCustomActionMenuActivity> supertype;

  public UsernameCreateActivity$$InjectAdapter() {
    // The "members/" key names the members-only binding. The false marks it as not a singleton.
    super("com.gallara.rxlocal.ui.registration.UsernameCreateActivity", "members/com.gallara.rxlocal.ui.registration.UsernameCreateActivity", false, UsernameCreateActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
@SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mSecurityService = (Binding<SecurityService>) linker.requestBinding("com.gallara.rxlocal.service.SecurityService", UsernameCreateActivity.class, getClass().getClassLoader());
    // The trailing false, true arguments let the base class resolve even when it declares no
    // @Inject fields of its own.
    supertype = (Binding<BaseCustomActionMenuActivity>) linker.requestBinding("members/com.gallara.rxlocal.ui.BaseCustomActionMenuActivity", UsernameCreateActivity.class, getClass().getClassLoader(), false, true);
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

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<UsernameCreateActivity>}.
   */
  @Override
  public UsernameCreateActivity get() {
    UsernameCreateActivity result = new UsernameCreateActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@literal @}{@link javax.inject.Inject Inject} annotated fields
   * in the given instance, satisfying the contract for {@code MembersInjector<UsernameCreateActivity>}.
   */
  @Override
  public void injectMembers(UsernameCreateActivity object) {
    // The own field is filled first, then the superclass fields, so this adapter never needs to
    // know the superclass fields itself.
    object.mSecurityService = mSecurityService.get();
    supertype.injectMembers(object);
  }

}
