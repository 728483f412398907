/*
 * Lets Dagger create PickUpFragment and set its refillService field from the RefillService binding
 * resolved in attach. get builds a fresh fragment and reuses injectMembers, so both paths fill the
 * field the same way.
 */
package com.gallara.rxlocal.ui.refill;

import com.gallara.rxlocal.service.RefillService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PickUpFragment$$InjectAdapter extends Binding<PickUpFragment> implements Provider<PickUpFragment>, MembersInjector<PickUpFragment> {
  private Binding<RefillService> refillService;

  public PickUpFragment$$InjectAdapter() {
    // The false flag makes the binding non-singleton, so each get yields a new fragment.
    super("com.gallara.rxlocal.ui.refill.PickUpFragment", "members/com.gallara.rxlocal.ui.refill.PickUpFragment", false, PickUpFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    refillService = (Binding<RefillService>) linker.requestBinding("com.gallara.rxlocal.service.RefillService", PickUpFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(refillService);
  }

  @Override
  public PickUpFragment get() {
    PickUpFragment result = new PickUpFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PickUpFragment object) {
    // This is valid only after attach has resolved the binding.
    object.refillService = refillService.get();
  }
}
