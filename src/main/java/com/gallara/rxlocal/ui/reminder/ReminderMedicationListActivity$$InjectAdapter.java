/*
 * Lets the Dagger object graph build a ReminderMedicationListActivity and fill in its injected
 * fields. attach() looks up, through the Linker, the PatientService binding and the members
 * binding of BaseSecureCustomActionMenuActivity. getDependencies() reports both as
 * members-injection dependencies. injectMembers() sets this class's field and then hands the
 * object to the superclass binding. get() builds the activity with its no-argument constructor and
 * injects it, so attach() must run before get() or injectMembers(); otherwise both binding fields
 * are still null.
 */
package com.gallara.rxlocal.ui.reminder;

import com.gallara.rxlocal.service.PatientService;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ReminderMedicationListActivity$$InjectAdapter extends Binding<ReminderMedicationListActivity> implements Provider<ReminderMedicationListActivity>, MembersInjector<ReminderMedicationListActivity> {
  private Binding<PatientService> mPatientService;
  private Binding<BaseSecureCustomActionMenuActivity> supertype;

  public ReminderMedicationListActivity$$InjectAdapter() {
    // Arguments: the key used to provide the type, the "members/" key used for field injection,
    // false so no singleton is kept, and the class recorded as requiring this binding.
    super("com.gallara.rxlocal.ui.reminder.ReminderMedicationListActivity", "members/com.gallara.rxlocal.ui.reminder.ReminderMedicationListActivity", false, ReminderMedicationListActivity.class);
  }

  @Override public void attach(Linker linker) {
    // Resolved by its plain type key, because a PatientService instance is wanted and not only its
    // fields.
    mPatientService = (Binding<PatientService>) linker.requestBinding("com.gallara.rxlocal.service.PatientService", ReminderMedicationListActivity.class, getClass().getClassLoader());
    // The "members/" key asks only for field injection of the superclass; the boolean flags relax
    // the checks the Linker applies to that lookup.
    supertype = (Binding<BaseSecureCustomActionMenuActivity>) linker.requestBinding("members/com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity", ReminderMedicationListActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mPatientService);
    injectMembersBindings.add(supertype);
  }

  @Override public ReminderMedicationListActivity get() {
    ReminderMedicationListActivity result = new ReminderMedicationListActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ReminderMedicationListActivity object) {
    object.mPatientService = mPatientService.get();
    // The subclass field is set first, then the superclass fields, through the superclass binding.
    supertype.injectMembers(object);
  }

}
