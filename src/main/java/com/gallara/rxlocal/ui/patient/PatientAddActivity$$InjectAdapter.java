/*
 * Lets Dagger create a PatientAddActivity and fill its injected fields. attach asks the linker for
 * the PatientService binding and for the members binding of BaseSecureCustomActionMenuActivity,
 * getDependencies reports both as members-injection dependencies, and get and injectMembers use
 * them. attach has to run before get or injectMembers, because both binding fields start out null.
 */
package com.gallara.rxlocal.ui.patient;

import com.gallara.rxlocal.service.PatientService;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PatientAddActivity$$InjectAdapter extends Binding<PatientAddActivity> implements Provider<PatientAddActivity>, MembersInjector<PatientAddActivity> {
  private Binding<PatientService> mPatientService;
  private Binding<BaseSecureCustomActionMenuActivity> supertype;

  public PatientAddActivity$$InjectAdapter() {
    // The false argument marks the binding as not a singleton, so each get call constructs a new
    // activity.
    super("com.gallara.rxlocal.ui.patient.PatientAddActivity", "members/com.gallara.rxlocal.ui.patient.PatientAddActivity", false, PatientAddActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    mPatientService = (Binding<PatientService>) linker.requestBinding("com.gallara.rxlocal.service.PatientService", PatientAddActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseSecureCustomActionMenuActivity>) linker.requestBinding("members/com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity", PatientAddActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mPatientService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PatientAddActivity get() {
    PatientAddActivity result = new PatientAddActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PatientAddActivity object) {
    object.mPatientService = mPatientService.get();
    // The superclass's members are injected after this class's own field, through the members
    // binding requested in attach.
    supertype.injectMembers(object);
  }

}
