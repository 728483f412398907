/*
 * Exposes ProdServiceModule's six service providers to a Dagger 1 object graph as bindings keyed
 * by each service's fully qualified type name. getBindings puts one adapter per service into the
 * graph's map, and every adapter shares the same module instance. Each adapter follows one order
 * of calls. attach asks the Linker for its single dependency, which is RestAdapter for five
 * services and AppConfig for ItemService. getDependencies reports that dependency so the graph can
 * validate and link it. get then passes the dependency's value to the matching module method.
 * Calling getDependencies or get before attach meets a null field.
 */
package com.gallara.rxlocal.module;

import com.gallara.rxlocal.AppConfig;
import com.gallara.rxlocal.service.ItemService;
import com.gallara.rxlocal.service.LocationService;
import com.gallara.rxlocal.service.MessagingService;
import com.gallara.rxlocal.service.PatientService;
import com.gallara.rxlocal.service.RefillService;
import com.gallara.rxlocal.service.SecurityService;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class ProdServiceModule$$ModuleAdapter extends ModuleAdapter<ProdServiceModule> {
  /**
   * Empty, so this module names no entry-point classes for injection and relies on other modules
   * for RestAdapter and AppConfig.
   */
  private static final String[] INJECTS = {
  };

  private static final Class<?>[] STATIC_INJECTIONS = {
  };

  private static final Class<?>[] INCLUDES = {
  };

  public ProdServiceModule$$ModuleAdapter() {
    // The flags pass through the module's own annotation: it overrides nothing, it is incomplete
    // because its dependencies come from elsewhere, and it is a library whose unused bindings are
    // not reported as errors.
    super(com.gallara.rxlocal.module.ProdServiceModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES, false /*complete*/, true /*library*/);
  }


  /**
   * Each key is the fully qualified name of the provided type, which is how the Linker finds a
   * binding when another binding requests it; a second put with the same key would replace the
   * first entry.
   */
  @Override public void getBindings(Map<String, Binding<?>> map, ProdServiceModule module) {
    map.put("com.gallara.rxlocal.service.LocationService", new ProvideLocationServiceProvidesAdapter(module));
    map.put("com.gallara.rxlocal.service.SecurityService", new ProvideSecurityServiceProvidesAdapter(module));
    map.put("com.gallara.rxlocal.service.RefillService", new ProvideRefillServiceProvidesAdapter(module));
    map.put("com.gallara.rxlocal.service.PatientService", new ProvidePatientServiceProvidesAdapter(module));
    map.put("com.gallara.rxlocal.service.ItemService", new ProvideItemServiceProvidesAdapter(module));
    map.put("com.gallara.rxlocal.service.MessagingService", new ProvideMessagingServiceProvidesAdapter(module));
  }

  /**
   * A singleton provider binding for {@code com.gallara.rxlocal.service.MessagingService}.
   */
  public static final class ProvideMessagingServiceProvidesAdapter extends Binding<MessagingService>
      implements Provider<MessagingService> {
    private final ProdServiceModule module;
    /**
     * Stays null until attach runs; get and getDependencies both depend on it.
     */
    private Binding<RestAdapter> restAdapter;

    public ProvideMessagingServiceProvidesAdapter(ProdServiceModule module) {
      // The null argument is the members-injection key, which is unused because the value comes
      // from a provider method. The true argument marks the binding as singleton, and the last
      // string names the method that requires it, for use in error messages.
      super("com.gallara.rxlocal.service.MessagingService", null, true, "com.gallara.rxlocal.module.ProdServiceModule.provideMessagingService()");
      this.module = module;
      // Library bindings are not flagged when nothing in the graph injects them, so an unused
      // service does not fail graph validation.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The string key must match the key under which RestAdapter is bound elsewhere.
      // ProdServiceModule.class is recorded as the requester, and the class loader resolves the
      // key's class. The cast is unchecked and relies on the key naming the right type.
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", ProdServiceModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // RestAdapter is only needed to produce the value, so it goes in the provision set and the
      // members-injection set is left untouched.
      getBindings.add(restAdapter);
    }

    @Override
    public MessagingService get() {
      // Because the binding is flagged singleton, the graph caches the first result, so the module
      // method normally runs once per graph.
      return module.provideMessagingService(restAdapter.get());
    }
  }

  /**
   * A singleton provider binding for {@code com.gallara.rxlocal.service.ItemService}.
   */
  public static final class ProvideItemServiceProvidesAdapter extends Binding<ItemService>
      implements Provider<ItemService> {
    private final ProdServiceModule module;
    /**
     * Unlike the other adapters, this one depends on AppConfig rather than RestAdapter, because
     * provideItemService builds the service itself.
     */
    private Binding<AppConfig> appConfig;

    public ProvideItemServiceProvidesAdapter(ProdServiceModule module) {
      super("com.gallara.rxlocal.service.ItemService", null, true, "com.gallara.rxlocal.module.ProdServiceModule.provideItemService()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The key must match the fully qualified name under which AppConfig is bound in another
      // module.
      appConfig = (Binding<AppConfig>) linker.requestBinding("com.gallara.rxlocal.AppConfig", ProdServiceModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(appConfig);
    }

    @Override
    public ItemService get() {
      // Only AppConfig comes from the graph; the module instance supplies the Context that
      // ItemService also needs.
      return module.provideItemService(appConfig.get());
    }
  }

  /**
   * A singleton provider binding for {@code com.gallara.rxlocal.service.PatientService}.
   */
  public static final class ProvidePatientServiceProvidesAdapter extends Binding<PatientService>
      implements Provider<PatientService> {
    private final ProdServiceModule module;
    private Binding<RestAdapter> restAdapter;

    public ProvidePatientServiceProvidesAdapter(ProdServiceModule module) {
      super("com.gallara.rxlocal.service.PatientService", null, true, "com.gallara.rxlocal.module.ProdServiceModule.providePatientService()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", ProdServiceModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(restAdapter);
    }

    @Override
    public PatientService get() {
      // Same pattern as the messaging adapter: the shared RestAdapter is passed to the module
      // method, which creates the service from it.
      return module.providePatientService(restAdapter.get());
    }
  }

  /**
   * A singleton provider binding for {@code com.gallara.rxlocal.service.RefillService}.
   */
  public static final class ProvideRefillServiceProvidesAdapter extends Binding<RefillService>
      implements Provider<RefillService> {
    private final ProdServiceModule module;
    private Binding<RestAdapter> restAdapter;

    public ProvideRefillServiceProvidesAdapter(ProdServiceModule module) {
      super("com.gallara.rxlocal.service.RefillService", null, true, "com.gallara.rxlocal.module.ProdServiceModule.provideRefillService()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", ProdServiceModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(restAdapter);
    }

    @Override
    public RefillService get() {
      // The refill service is built from the same RestAdapter binding that the other
      // RestAdapter-based adapters request.
      return module.provideRefillService(restAdapter.get());
    }
  }

  /**
   * A singleton provider binding for {@code com.gallara.rxlocal.service.SecurityService}.
   */
  public static final class ProvideSecurityServiceProvidesAdapter extends Binding<SecurityService>
      implements Provider<SecurityService> {
    private final ProdServiceModule module;
    private Binding<RestAdapter> restAdapter;

    public ProvideSecurityServiceProvidesAdapter(ProdServiceModule module) {
      super("com.gallara.rxlocal.service.SecurityService", null, true, "com.gallara.rxlocal.module.ProdServiceModule.provideSecurityService()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", ProdServiceModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(restAdapter);
    }

    @Override
    public SecurityService get() {
      // The value is resolved on first get and then cached by the singleton flag.
      return module.provideSecurityService(restAdapter.get());
    }
  }

  /**
   * A singleton provider binding for {@code com.gallara.rxlocal.service.LocationService}.
   */
  public static final class ProvideLocationServiceProvidesAdapter extends Binding<LocationService>
      implements Provider<LocationService> {
    private final ProdServiceModule module;
    private Binding<RestAdapter> restAdapter;

    public ProvideLocationServiceProvidesAdapter(ProdServiceModule module) {
      super("com.gallara.rxlocal.service.LocationService", null, true, "com.gallara.rxlocal.module.ProdServiceModule.provideLocationService()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", ProdServiceModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(restAdapter);
    }

    @Override
    public LocationService get() {
      // The graph resolves RestAdapter first, then the module creates the location service from
      // it.
      return module.provideLocationService(restAdapter.get());
    }
  }
}
