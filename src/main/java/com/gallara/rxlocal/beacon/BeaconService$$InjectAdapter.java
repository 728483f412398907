package com.gallara.rxlocal.beacon;

import com.gallara.rxlocal.service.MessagingService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Inject} annotated constructors, fields and methods.
 */
public final class BeaconService$$InjectAdapter extends Binding<BeaconService> implements Provider<BeaconService>, MembersInjector<BeaconService> {
  /**
   * Binding that supplies mMessagingService, set in attach.
   */
  private Binding<MessagingService> mMessagingService;

  public BeaconService$$InjectAdapter() {
    super("com.gallara.rxlocal.beacon.BeaconService", "members/com.gallara.rxlocal.beacon.BeaconService", false, BeaconService.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Looks up the MessagingService binding by its key string; it must match that class's full
    // name.
    mMessagingService = (Binding<MessagingService>)linker.requestBinding("com.gallara.rxlocal.service.MessagingService", BeaconService.class, getClass().getClassLoader());
  }

  /**
   * Used internally to gather class dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only members are injected; the service is built with its no-argument constructor.
    injectMembersBindings.add(mMessagingService);
  }

  /**
   * Returns a fully-constructed instance of {@code BeaconService}.
   */
  @Override
  public BeaconService get() {
    BeaconService result = new BeaconService();
    // Fields are filled right after construction.
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(BeaconService object) {
    object.mMessagingService = mMessagingService.get();
  }

}
