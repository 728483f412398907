/*
 * Gives Dagger a way to build MiniPrescriptionDetailFragment and to fill its mItemService field.
 * The linker calls attach first to resolve the ItemService binding. get then constructs a fragment
 * and sends it through injectMembers, which can also run alone on a fragment the system created.
 */
package com.gallara.rxlocal.ui.refill;

import com.gallara.rxlocal.service.ItemService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MiniPrescriptionDetailFragment$$InjectAdapter extends Binding<MiniPrescriptionDetailFragment> implements Provider<MiniPrescriptionDetailFragment>, MembersInjector<MiniPrescriptionDetailFragment> {
  private Binding<ItemService> mItemService;

  public MiniPrescriptionDetailFragment$$InjectAdapter() {
    // The false flag makes the binding non-singleton, so each get returns a new fragment.
    super("com.gallara.rxlocal.ui.refill.MiniPrescriptionDetailFragment", "members/com.gallara.rxlocal.ui.refill.MiniPrescriptionDetailFragment", false, MiniPrescriptionDetailFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mItemService = (Binding<ItemService>) linker.requestBinding("com.gallara.rxlocal.service.ItemService", MiniPrescriptionDetailFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // This is listed only as a members-injection dependency, because the no-argument constructor
    // needs nothing.
    injectMembersBindings.add(mItemService);
  }

  @Override
  public MiniPrescriptionDetailFragment get() {
    MiniPrescriptionDetailFragment result = new MiniPrescriptionDetailFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MiniPrescriptionDetailFragment object) {
    // attach must have run first, or the binding field is still null.
    object.mItemService = mItemService.get();
  }
}
