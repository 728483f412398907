package com.gallara.rxlocal.ui.ui.deviceAuth;

import com.gallara.rxlocal.service.SecurityService;
import com.gallara.rxlocal.ui.BaseActivity;
import com.gallara.util.deviceInfo.DeviceInfoProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's dependencies. Linking the dependencies
 * causes all referenced types to be loaded from the class loader. These
 * classes may be in different plugins; if a module omits a Plugin
 * dependency, its binding may fail to link.
 */
public final class DeviceAuthVerifyIdentityActivity$$InjectAdapter extends Binding<DeviceAuthVerifyIdentityActivity> implements Provider<DeviceAuthVerifyIdentityActivity>, MembersInjector<DeviceAuthVerifyIdentityActivity> {
  /**
   * These are filled by attach(). get() and injectMembers rely on attach having run first.
   */
  private Binding<SecurityService> securityService;
  private Binding<DeviceInfoProvider> mDeviceInfoProvider;
  private Binding<BaseActivity> supertype;

  public DeviceAuthVerifyIdentityActivity$$InjectAdapter() {
    // The first key provides the activity and the "members/" key injects into an existing
    // instance. false marks the binding as not a singleton.
    super("com.gallara.rxlocal.ui.ui.deviceAuth.DeviceAuthVerifyIdentityActivity", "members/com.gallara.rxlocal.ui.ui.deviceAuth.DeviceAuthVerifyIdentityActivity", false, DeviceAuthVerifyIdentityActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    securityService = (Binding<SecurityService>) linker.requestBinding("com.gallara.rxlocal.service.SecurityService", DeviceAuthVerifyIdentityActivity.class, getClass().getClassLoader());
    mDeviceInfoProvider = (Binding<DeviceInfoProvider>) linker.requestBinding("com.gallara.util.deviceInfo.DeviceInfoProvider", DeviceAuthVerifyIdentityActivity.class, getClass().getClassLoader());
    // The base class is requested under its "members/" key so that BaseActivity's own fields get
    // injected as well.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.gallara.rxlocal.ui.BaseActivity", DeviceAuthVerifyIdentityActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally get dependencies of an injected bindings
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are member-injection dependencies. Construction in get() uses only the no-arg
    // constructor.
    injectMembersBindings.add(securityService);
    injectMembersBindings.add(mDeviceInfoProvider);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<DeviceAuthVerifyIdentityActivity>}.
   */
  @Override
  public DeviceAuthVerifyIdentityActivity get() {
    DeviceAuthVerifyIdentityActivity result = new DeviceAuthVerifyIdentityActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code MembersInjector<DeviceAuthVerifyIdentityActivity>}.
   */
  @Override
  public void injectMembers(DeviceAuthVerifyIdentityActivity object) {
    object.securityService = securityService.get();
    object.mDeviceInfoProvider = mDeviceInfoProvider.get();
    // This class's fields are set first, then BaseActivity's through the supertype binding.
    supertype.injectMembers(object);
  }

}
