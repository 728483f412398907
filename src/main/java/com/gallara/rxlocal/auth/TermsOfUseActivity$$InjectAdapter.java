/*
 * Creates TermsOfUseActivity instances and fills their injected fields for Dagger. attach must run
 * first: it asks the Linker for bindings to SecurityService, DeviceInfoProvider and the members of
 * BaseActivity. getDependencies then reports those bindings so the graph can check that they
 * exist. injectMembers sets the activity's two service fields from the bindings and hands the
 * object to the BaseActivity binding for that class's own fields.
 */
package com.gallara.rxlocal.auth;

import com.gallara.rxlocal.service.SecurityService;
import com.gallara.rxlocal.ui.BaseActivity;
import com.gallara.util.deviceInfo.DeviceInfoProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TermsOfUseActivity$$InjectAdapter extends Binding<TermsOfUseActivity> implements Provider<TermsOfUseActivity>, MembersInjector<TermsOfUseActivity> {
  private Binding<SecurityService> mSecurityService;
  private Binding<DeviceInfoProvider> mDeviceInfoProvider;
  private Binding<BaseActivity> supertype;

  public TermsOfUseActivity$$InjectAdapter() {
    // The false flag marks the binding as not a singleton, so each call to get builds a new
    // activity.
    super("com.gallara.rxlocal.auth.TermsOfUseActivity", "members/com.gallara.rxlocal.auth.TermsOfUseActivity", false, TermsOfUseActivity.class);
  }

  @Override public void attach(Linker linker) {
    mSecurityService = (Binding<SecurityService>) linker.requestBinding("com.gallara.rxlocal.service.SecurityService", TermsOfUseActivity.class, getClass().getClassLoader());
    mDeviceInfoProvider = (Binding<DeviceInfoProvider>) linker.requestBinding("com.gallara.util.deviceInfo.DeviceInfoProvider", TermsOfUseActivity.class, getClass().getClassLoader());
    // The trailing flags request the BaseActivity members binding without requiring it to have
    // injected fields of its own.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.gallara.rxlocal.ui.BaseActivity", TermsOfUseActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three bindings are reported as member-injection dependencies and none as a constructor
    // dependency, because get uses the no-argument constructor.
    injectMembersBindings.add(mSecurityService);
    injectMembersBindings.add(mDeviceInfoProvider);
    injectMembersBindings.add(supertype);
  }

  @Override public TermsOfUseActivity get() {
    TermsOfUseActivity result = new TermsOfUseActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(TermsOfUseActivity object) {
    object.mSecurityService = mSecurityService.get();
    object.mDeviceInfoProvider = mDeviceInfoProvider.get();
    // Superclass fields are filled after this class's own fields.
    supertype.injectMembers(object);
  }

}
