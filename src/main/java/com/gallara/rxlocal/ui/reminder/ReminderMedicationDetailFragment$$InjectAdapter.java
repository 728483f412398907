/*
 * Lets Dagger build and fill ReminderMedicationDetailFragment instances. attach gets the
 * ItemService binding from the linker, and getDependencies reports it as needed only for member
 * injection. get constructs a new fragment on each call and passes it to injectMembers, which sets
 * the fragment's mItemService from that binding.
 */
package com.gallara.rxlocal.ui.reminder;

import com.gallara.rxlocal.service.ItemService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ReminderMedicationDetailFragment$$InjectAdapter extends Binding<ReminderMedicationDetailFragment> implements Provider<ReminderMedicationDetailFragment>, MembersInjector<ReminderMedicationDetailFragment> {
  private Binding<ItemService> mItemService;

  public ReminderMedicationDetailFragment$$InjectAdapter() {
    super("com.gallara.rxlocal.ui.reminder.ReminderMedicationDetailFragment", "members/com.gallara.rxlocal.ui.reminder.ReminderMedicationDetailFragment", false, com.gallara.rxlocal.ui.reminder.ReminderMedicationDetailFragment.class);
  }
  @Override
  public void attach(Linker linker) {
    // The linker calls this before get or injectMembers can work; until then mItemService is null.
    mItemService = (Binding<ItemService>)linker.requestBinding("com.gallara.rxlocal.service.ItemService", com.gallara.rxlocal.ui.reminder.ReminderMedicationDetailFragment.class, getClass().getClassLoader());
  }
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mItemService);
  }
  @Override
  public ReminderMedicationDetailFragment get() {
    ReminderMedicationDetailFragment result = new ReminderMedicationDetailFragment();
    injectMembers(result);
    return result;
  }
  @Override
  public void injectMembers(ReminderMedicationDetailFragment object) {
    object.mItemService = mItemService.get();
  }
}
