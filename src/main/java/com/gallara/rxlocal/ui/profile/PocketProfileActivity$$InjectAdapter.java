package com.gallara.rxlocal.ui.profile;

import com.gallara.rxlocal.service.PatientService;
import com.gallara.rxlocal.ui.BaseSecureViewPagerCustomActionMenuActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class representing the linker-provided data for a single injectable type.
 * This class can:
 * <ul>
 * <li>Delegate to the user's constructor.
 * <li>Obtain values for a constructor's field from the linker.
 * <li>Inject the members of its parameter type.
 * </ul>
 * It obtains these by collaborating with its linker.
 */
@SuppressWarnings({ "rawtypes", "unchecked" }) // This code is generated. Avoid cumbersome Types.
public final class PocketProfileActivity$$InjectAdapter extends Binding<PocketProfileActivity> implements Provider<PocketProfileActivity>, MembersInjector<PocketProfileActivity> {
  // Bindings resolved by attach; both are used only for member injection.
  private Binding<PatientService> mPatientService;
  private Binding<BaseSecureViewPagerCustomActionMenuActivity> supertype;

  public PocketProfileActivity$$InjectAdapter() {
    // The provide key and the members key for this activity; false means it is not a singleton.
    super("com.gallara.rxlocal.ui.profile.PocketProfileActivity", "members/com.gallara.rxlocal.ui.profile.PocketProfileActivity", false, PocketProfileActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    mPatientService = (Binding<PatientService>) linker.requestBinding("com.gallara.rxlocal.service.PatientService", PocketProfileActivity.class, getClass().getClassLoader());
    // The supertype binding is optional and library-owned, so a base class with no injected
    // members does not fail linking.
    supertype = (Binding<BaseSecureViewPagerCustomActionMenuActivity>) linker.requestBinding("members/com.gallara.rxlocal.ui.BaseSecureViewPagerCustomActionMenuActivity", PocketProfileActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only field injection is used, so nothing is added to getBindings.
    injectMembersBindings.add(mPatientService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PocketProfileActivity get() {
    // Uses the no-arg constructor, then fills the injected fields.
    PocketProfileActivity result = new PocketProfileActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PocketProfileActivity object) {
    object.mPatientService = mPatientService.get();
    // The subclass field is set first, then the base class's members are injected.
    supertype.injectMembers(object);
  }

}
