package com.gallara.rxlocal;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<AppConfig>} implementation which satisfies Dagger's
 * infrastructure requirements by invoking the class's injectable
 * {@code AppConfig(Context)} constructor.
 */
public final class AppConfig$$InjectAdapter extends Binding<AppConfig> implements Provider<AppConfig> {
  private Binding<Context> applicationContext;

  public AppConfig$$InjectAdapter() {
    // The key strings must match the keys other bindings request for AppConfig. false marks the
    // binding non-singleton, so every get() builds a new AppConfig.
    super("com.gallara.rxlocal.AppConfig", "members/com.gallara.rxlocal.AppConfig", false, AppConfig.class);
  }

  /**
   * Used by the Dagger runtime to link this binding against its dependencies.
   */
  @Override public void attach(Linker linker) {
    // Must run before get(), since applicationContext stays null until the linker supplies it.
    applicationContext = (Binding<Context>) linker.requestBinding("android.content.Context", AppConfig.class, getClass().getClassLoader());
  }

  /**
   * Used by the Dagger runtime to collect the dependencies of this binding.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Declaring Context here lets graph validation report a missing Context provider.
    getBindings.add(applicationContext);
  }

  /**
   * Returns the fully-injected instance. Accessed by the Dagger runtime.
   */
  @Override public AppConfig get() {
    AppConfig result = new AppConfig(applicationContext.get());
    return result;
  }
}
