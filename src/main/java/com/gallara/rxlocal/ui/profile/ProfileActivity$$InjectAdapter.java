/*
 * Dagger binding that builds and fills a ProfileActivity. attach() resolves the two service
 * bindings and the base activity's members binding through the Linker, and getDependencies()
 * reports them. injectMembers() then sets the two service fields and passes the same object on, so
 * the base-class fields are filled as well. get() creates the instance with its no-arg constructor
 * and injects it in the same step.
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
 * A binding for {@link com.gallara.rxlocal.ui.profile.ProfileActivity}'s
 * members.
 */
public final class ProfileActivity$$InjectAdapter extends Binding<ProfileActivity>
    implements Provider<ProfileActivity>, MembersInjector<ProfileActivity> {
  private Binding<PatientService> mPatientService;
  private Binding<RefillService> mRefillService;
  private Binding<BaseSecureCustomActionMenuActivity> supertype;

  public ProfileActivity$$InjectAdapter() {
    // The first key is the provide key and the "members/" key is the one used for member
    // injection. The false flag means the binding is not a singleton, so each get() builds a new
    // activity.
    super("com.gallara.rxlocal.ui.profile.ProfileActivity", "members/com.gallara.rxlocal.ui.profile.ProfileActivity", false, ProfileActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mRefillService = (Binding<RefillService>) linker.requestBinding("com.gallara.rxlocal.service.RefillService", ProfileActivity.class, getClass().getClassLoader());
    mPatientService = (Binding<PatientService>) linker.requestBinding("com.gallara.rxlocal.service.PatientService", ProfileActivity.class, getClass().getClassLoader());
    // The "members/" key asks for the base class's field injector rather than a provider, so
    // injectMembers can hand it the subclass instance.
    supertype = (Binding<BaseSecureCustomActionMenuActivity>) linker.requestBinding("members/com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity", ProfileActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally gather the dependencies of a class that needs
   * to be injected or that is used to inject dependencies.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into the members set because this class is only filled through fields;
    // nothing is added to getBindings.
    injectMembersBindings.add(mRefillService);
    injectMembersBindings.add(mPatientService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ProfileActivity get() {
    ProfileActivity result = new ProfileActivity();
    // injectMembers must run before the instance is returned, or the service fields would stay
    // null.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ProfileActivity object) {
    object.mRefillService = mRefillService.get();
    object.mPatientService = mPatientService.get();
    // The base-class fields are filled after this class's own fields, using the same object.
    supertype.injectMembers(object);
  }

}
