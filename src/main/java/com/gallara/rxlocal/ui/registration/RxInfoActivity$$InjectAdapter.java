/*
 * Supplies RxInfoActivity instances to the Dagger object graph and fills their injected fields.
 * Linker must call attach first, because get and injectMembers read the two bindings attach
 * resolves. getDependencies reports both bindings as members-injection dependencies. injectMembers
 * sets mSecurityService and then passes the object to the base-class binding, which fills
 * BasePatientInfoActivity's fields.
 */
package com.gallara.rxlocal.ui.registration;

import com.gallara.rxlocal.service.SecurityService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RxInfoActivity$$InjectAdapter extends Binding<RxInfoActivity> implements Provider<RxInfoActivity>, MembersInjector<RxInfoActivity> {
  private Binding<SecurityService> mSecurityService;
  private Binding<BasePatientInfoActivity> supertype;

  public RxInfoActivity$$InjectAdapter() {
    // Registers the provide key and the "members/" key for the same class, marks the binding as
    // not a singleton, and ties it to RxInfoActivity.class.
    super("com.gallara.rxlocal.ui.registration.RxInfoActivity", "members/com.gallara.rxlocal.ui.registration.RxInfoActivity", false, RxInfoActivity.class);
  }

  @Override public void attach(Linker linker) {
    mSecurityService = (Binding<SecurityService>) linker.requestBinding("com.gallara.rxlocal.service.SecurityService", RxInfoActivity.class, getClass().getClassLoader());
    // The "members/" key requests only field injection for BasePatientInfoActivity, not
    // construction of one.
    supertype = (Binding<BasePatientInfoActivity>) linker.requestBinding("members/com.gallara.rxlocal.ui.registration.BasePatientInfoActivity", RxInfoActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mSecurityService);
    injectMembersBindings.add(supertype);
  }

  @Override public RxInfoActivity get() {
    RxInfoActivity result = new RxInfoActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(RxInfoActivity object) {
    object.mSecurityService = mSecurityService.get();
    supertype.injectMembers(object);
  }
}
