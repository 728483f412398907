/*
 * Supplies and fills PatientListActivity instances for the Dagger object graph. attach must run
 * before the other methods, because it resolves the bindings for the two services and for the
 * supertype's members, and injectMembers reads those same fields. get builds the activity with its
 * no-argument constructor and then fills it, so both paths set the same fields.
 */
package com.gallara.rxlocal.ui.patient;

import com.gallara.rxlocal.service.PatientService;
import com.gallara.rxlocal.service.RefillService;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that injects the services of {@link PatientListActivity}
 * and then delegates to its supertype's members injection.
 */
public final class PatientListActivity$$InjectAdapter extends Binding<PatientListActivity> implements Provider<PatientListActivity>, MembersInjector<PatientListActivity> {
  private Binding<RefillService> mRefillService;
  private Binding<PatientService> mPatientService;
  private Binding<BaseSecureCustomActionMenuActivity> supertype;

  public PatientListActivity$$InjectAdapter() {
    // The first key names the provide binding and the second, with the members/ prefix, the
    // members-injection binding; false marks the binding as not a singleton.
    super("com.gallara.rxlocal.ui.patient.PatientListActivity", "members/com.gallara.rxlocal.ui.patient.PatientListActivity", false, PatientListActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    mRefillService = (Binding<RefillService>) linker.requestBinding("com.gallara.rxlocal.service.RefillService", PatientListActivity.class, getClass().getClassLoader());
    mPatientService = (Binding<PatientService>) linker.requestBinding("com.gallara.rxlocal.service.PatientService", PatientListActivity.class, getClass().getClassLoader());
    // The members/ key asks for the supertype's field injector rather than a way to build the
    // supertype.
    supertype = (Binding<BaseSecureCustomActionMenuActivity>) linker.requestBinding("members/com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity", PatientListActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Each dependency goes into the members set, since building the activity itself needs none of
    // them.
    injectMembersBindings.add(mRefillService);
    injectMembersBindings.add(mPatientService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PatientListActivity get() {
    PatientListActivity result = new PatientListActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PatientListActivity object) {
    object.mRefillService = mRefillService.get();
    object.mPatientService = mPatientService.get();
    // The supertype is filled after this class's own fields, so the injected fields declared
    // higher in the hierarchy are set as well.
    supertype.injectMembers(object);
  }

}
