/*
 * Dagger 1 binding that creates PickupOptionsActivity objects and fills their injected members.
 * attach resolves a RefillService binding and the member binding of BaseSecureFragmentActivity.
 * getDependencies reports both bindings so the graph can be checked. injectMembers sets this
 * class's own field first and then hands the object to the superclass binding.
 */
package com.gallara.rxlocal.ui.refill;

import com.gallara.rxlocal.service.RefillService;
import com.gallara.rxlocal.ui.BaseSecureFragmentActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link PickupOptionsActivity}'s members.
 */
public final class PickupOptionsActivity$$InjectAdapter extends Binding<PickupOptionsActivity> implements Provider<PickupOptionsActivity>, MembersInjector<PickupOptionsActivity> {
  private Binding<RefillService> refillService;
  private Binding<BaseSecureFragmentActivity> supertype;

  public PickupOptionsActivity$$InjectAdapter() {
    // The class name is the provision key and the "members/" prefixed name is the member-injection
    // key; false marks the binding as not a singleton.
    super("com.gallara.rxlocal.ui.refill.PickupOptionsActivity", "members/com.gallara.rxlocal.ui.refill.PickupOptionsActivity", false, PickupOptionsActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    refillService = (Binding<RefillService>) linker.requestBinding("com.gallara.rxlocal.service.RefillService", PickupOptionsActivity.class, getClass().getClassLoader());
    // The "members/" key asks for the superclass's field injector, not for a provider of new
    // BaseSecureFragmentActivity objects.
    supertype = (Binding<BaseSecureFragmentActivity>) linker.requestBinding("members/com.gallara.rxlocal.ui.BaseSecureFragmentActivity", PickupOptionsActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graphs.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(refillService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PickupOptionsActivity get() {
    PickupOptionsActivity result = new PickupOptionsActivity();
    // A new activity made here gets the same member injection as one passed to injectMembers
    // directly.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PickupOptionsActivity object) {
    object.refillService = refillService.get();
    // Delegating lets fields declared in BaseSecureFragmentActivity be injected after this class's
    // own field.
    supertype.injectMembers(object);
  }

}
