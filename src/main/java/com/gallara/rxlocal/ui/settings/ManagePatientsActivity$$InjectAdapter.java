/*
 * Builds and fills ManagePatientsActivity for the Dagger object graph. attach looks up bindings
 * for the two service fields and for the members of BaseSecureCustomActionMenuActivity, and
 * getDependencies reports them so the graph can link them. get and injectMembers then read values
 * from those bindings. attach must run before either of them, because until then the three binding
 * fields are null.
 */
package com.gallara.rxlocal.ui.settings;

import com.gallara.rxlocal.service.PatientService;
import com.gallara.rxlocal.service.RefillService;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding that uses ManagePatientsActivity's default constructor.
 */
public final class ManagePatientsActivity$$InjectAdapter extends Binding<ManagePatientsActivity>
    implements Provider<ManagePatientsActivity>, MembersInjector<ManagePatientsActivity> {
  /**
   * Each field holds the binding the linker returned in attach; the injected value is read from it
   * only when injectMembers runs.
   */
  private Binding<RefillService> mRefillService;
  private Binding<PatientService> mPatientService;
  private Binding<BaseSecureCustomActionMenuActivity> supertype;

  public ManagePatientsActivity$$InjectAdapter() {
    // The first key is the provider key and the second the members-injection key; false marks the
    // binding as not a singleton.
    super("com.gallara.rxlocal.ui.settings.ManagePatientsActivity", "members/com.gallara.rxlocal.ui.settings.ManagePatientsActivity", false, ManagePatientsActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mRefillService = (Binding<RefillService>) linker.requestBinding("com.gallara.rxlocal.service.RefillService", ManagePatientsActivity.class, getClass().getClassLoader());
    mPatientService = (Binding<PatientService>) linker.requestBinding("com.gallara.rxlocal.service.PatientService", ManagePatientsActivity.class, getClass().getClassLoader());
    // This binding is requested under the members/ key, so it injects fields into an existing
    // instance rather than creating one.
    supertype = (Binding<BaseSecureCustomActionMenuActivity>) linker.requestBinding("members/com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity", ManagePatientsActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are members-injection dependencies; none is needed to call the constructor, so
    // getBindings stays empty.
    injectMembersBindings.add(mRefillService);
    injectMembersBindings.add(mPatientService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ManagePatientsActivity get() {
    ManagePatientsActivity result = new ManagePatientsActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ManagePatientsActivity object) {
    // The fields declared in this class are set first, then the supertype binding fills the fields
    // declared in the base class.
    object.mRefillService = mRefillService.get();
    object.mPatientService = mPatientService.get();
    supertype.injectMembers(object);
  }
}
