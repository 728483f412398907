/*
 * Dagger binding that builds and injects FamilyActivity. attach looks up bindings, by key through
 * the Linker, for the activity's RefillService and PatientService fields and for the members of
 * BaseSecureCustomActionMenuActivity. getDependencies reports all three as members-injection
 * dependencies. injectMembers sets the two service fields and then hands the object to the
 * base-class binding, so every injected field along the class chain is filled.
 */
package com.gallara.rxlocal.ui.profile;

import com.gallara.rxlocal.service.PatientService;
import com.gallara.rxlocal.service.RefillService;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link FamilyActivity}'s members.
 */
public final class FamilyActivity$$InjectAdapter extends Binding<FamilyActivity>
    implements Provider<FamilyActivity>, MembersInjector<FamilyActivity> {

  private Binding<RefillService> mRefillService;
  private Binding<PatientService> mPatientService;
  private Binding<BaseSecureCustomActionMenuActivity> supertype;

  public FamilyActivity$$InjectAdapter() {
    // Keys are the class name for provision and "members/" plus the class name for field
    // injection; false marks it as not a singleton, so each get() builds a new activity.
    super("com.gallara.rxlocal.ui.profile.FamilyActivity", "members/com.gallara.rxlocal.ui.profile.FamilyActivity", false, FamilyActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    mRefillService = (Binding<RefillService>) linker.requestBinding("com.gallara.rxlocal.service.RefillService", FamilyActivity.class, getClass().getClassLoader());
    mPatientService = (Binding<PatientService>) linker.requestBinding("com.gallara.rxlocal.service.PatientService", FamilyActivity.class, getClass().getClassLoader());
    // The "members/" key asks only for the base class's field injection, not for a way to
    // construct it.
    supertype = (Binding<BaseSecureCustomActionMenuActivity>) linker.requestBinding("members/com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity", FamilyActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set and none into the get set, because FamilyActivity is built
    // with its no-argument constructor and needs no constructor arguments.
    injectMembersBindings.add(mRefillService);
    injectMembersBindings.add(mPatientService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FamilyActivity get() {
    FamilyActivity result = new FamilyActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FamilyActivity object) {
    // The subclass's own fields are set first, then the base-class binding fills the inherited
    // fields.
    object.mRefillService = mRefillService.get();
    object.mPatientService = mPatientService.get();
    supertype.injectMembers(object);
  }

}
