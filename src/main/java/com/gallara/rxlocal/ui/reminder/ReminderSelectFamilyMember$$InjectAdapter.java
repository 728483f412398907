/*
 * Supplies ReminderSelectFamilyMember instances to the Dagger object graph and fills their
 * injected fields. The linker first resolves the bindings in attach, getDependencies then reports
 * them as members-injection dependencies, and only after that can get or injectMembers read them;
 * calling either before attach would dereference null bindings. Injection sets the two service
 * fields and then hands the object to the base activity's members binding so the inherited fields
 * are filled too.
 */
package com.gallara.rxlocal.ui.reminder;

import com.gallara.rxlocal.service.PatientService;
import com.gallara.rxlocal.service.RefillService;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ReminderSelectFamilyMember$$InjectAdapter extends Binding<ReminderSelectFamilyMember> implements Provider<ReminderSelectFamilyMember>, MembersInjector<ReminderSelectFamilyMember> {
  private Binding<RefillService> mRefillService;
  private Binding<PatientService> mPatientService;
  private Binding<BaseSecureCustomActionMenuActivity> supertype;

  public ReminderSelectFamilyMember$$InjectAdapter() {
    // The first key is the provide key and the second the members key; false marks the binding as
    // not a singleton, so each get builds a new activity.
    super("com.gallara.rxlocal.ui.reminder.ReminderSelectFamilyMember", "members/com.gallara.rxlocal.ui.reminder.ReminderSelectFamilyMember", false, ReminderSelectFamilyMember.class);
  }

  @Override
  public void attach(Linker linker) {
    mRefillService = (Binding<RefillService>) linker.requestBinding("com.gallara.rxlocal.service.RefillService", ReminderSelectFamilyMember.class, getClass().getClassLoader());
    mPatientService = (Binding<PatientService>) linker.requestBinding("com.gallara.rxlocal.service.PatientService", ReminderSelectFamilyMember.class, getClass().getClassLoader());
    // The members key asks for the base class's field injection, and the extra false and true
    // relax the lookup so the base class need not declare injectable members itself.
    supertype = (Binding<BaseSecureCustomActionMenuActivity>) linker.requestBinding("members/com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity", ReminderSelectFamilyMember.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mRefillService);
    injectMembersBindings.add(mPatientService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ReminderSelectFamilyMember get() {
    ReminderSelectFamilyMember result = new ReminderSelectFamilyMember();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ReminderSelectFamilyMember object) {
    object.mRefillService = mRefillService.get();
    object.mPatientService = mPatientService.get();
    supertype.injectMembers(object);
  }

}
