package com.gallara.rxlocal.module;

import com.gallara.rxlocal.AppConfig;
import com.gallara.util.deviceInfo.DeviceInfoProvider;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import retrofit.RestAdapter;

/**
 * A manifest of {@link DevRxLocalAppModule}'s injection and provision points. This class enumerates
 * the concrete types that can be injected by the {@link DevRxLocalAppModule} and the implementation types
 * that underly its enumerated interface types Dagger will use this to instantiate and inject
 * it's dependencies.
 *
 * Do not edit, this class is generated.
 */
public final class DevRxLocalAppModule$$ModuleAdapter extends ModuleAdapter<DevRxLocalAppModule> {
    private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {

    };
    private static final String[] INJECTS = new String[] {
            "members/com.gallara.rxlocal.ui.contactus.ContactActivity", 
            "members/com.gallara.rxlocal.ui.ui.LoginActivity", 
            "members/com.gallara.rxlocal.ui.registration.StateListActivity", 
            "members/com.gallara.rxlocal.ui.settings.ChangeInfoActivity", 
            "members/com.gallara.rxlocal.ui.patient.PatientListActivity", 
            "members/com.gallara.rxlocal.ui.refill.PickupOptionsActivity", 
            "members/com.gallara.rxlocal.ui.patient.PatientAddActivity", 
            "members/com.gallara.rxlocal.ui.reminder.ReminderMedicationListActivity", 
            "members/com.gallara.rxlocal.ui.profile.PocketProfileActivity", 
            "members/com.gallara.rxlocal.ui.registration.RxInfoActivity", 
            "members/com.gallara.rxlocal.ui.registration.UserAccountActivity", 
            "members/com.gallara.rxlocal.ui.registration.ContactInfoActivity", 
            "members/com.gallara.rxlocal.ui.refill.PrescriptionDetailFragment", 
            "members/com.gallara.rxlocal.ui.reminder.ReminderMedicationDetailFragment", 
            "members/com.gallara.rxlocal.ui.refill.MiniPrescriptionDetailFragment", 
            "members/com.gallara.rxlocal.auth.TermsOfUseActivity", 
            "members/com.gallara.rxlocal.ui.settings.ChangePasswordActivity", 
            "members/com.gallara.rxlocal.ui.ui.deviceAuth.DeviceAuthUnavailableActivity", 
            "members/com.gallara.rxlocal.ui.ui.deviceAuth.DeviceAuthVerifyIdentityActivity", 
            "members/com.gallara.rxlocal.ui.ui.deviceAuth.DeviceAuthAccessCodeActivity", 
            "members/com.gallara.rxlocal.ui.refill.PrescriptionDetailActivity", 
            "members/com.gallara.rxlocal.ui.settings.SettingsActivity", 
            "members/com.gallara.rxlocal.beacon.BeaconService", 
            "members/com.gallara.rxlocal.ui.refill.PickUpFragment", 
            "members/com.gallara.rxlocal.ui.refill.DeliveryFragment", 
            "members/com.gallara.rxlocal.ui.refill.RefillCommentActivity", 
            "members/com.gallara.rxlocal.beacon.BeaconService", 
            "members/com.gallara.rxlocal.ui.profile.ProfileActivity", 
            "members/com.gallara.rxlocal.ui.forgot.ForgotActivityUorP", 
            "members/com.gallara.rxlocal.ui.forgot.ResetPasswordActivity", 
            "members/com.gallara.rxlocal.ui.forgot.RecoverUsernameActivity", 
            "members/com.gallara.rxlocal.ui.MainMenuActivity", 
            "members/com.gallara.rxlocal.ui.reminder.ReminderSelectFamilyMember", 
            "members/com.gallara.rxlocal.ui.reminder.ReminderDeleteReminderActivity", 
            "members/com.gallara.rxlocal.ui.refill.MiniPrescriptionDetailActivity", 
            "members/com.gallara.rxlocal.ui.profile.MedicationsActivity", 
            "members/com.gallara.rxlocal.ui.profile.AllergiesActivity", 
            "members/com.gallara.rxlocal.ui.profile.HealthcareActivity", 
            "members/com.gallara.rxlocal.ui.profile.InsuranceActivity", 
            "members/com.gallara.rxlocal.ui.profile.FamilyActivity", 
            "members/com.gallara.rxlocal.ui.settings.ManagePatientsActivity", 
            "members/com.gallara.rxlocal.ui.profile.MedicationsDetailActivity", 
            "members/com.gallara.rxlocal.ui.registration.PasswordCreateActivity", 
            "members/com.gallara.rxlocal.ui.ui.PinCreateActivity", 
            "members/com.gallara.rxlocal.ui.ui.PinLoginActivity", 
            "members/com.gallara.rxlocal.ui.registration.UsernameCreateActivity", 
            "members/com.gallara.rxlocal.ui.refill.PickupOptionsActivity", 
    };
    private static final Class<?>[] INCLUDES = new Class<?>[] {

    };

    public DevRxLocalAppModule$$ModuleAdapter() {
        super(DevRxLocalAppModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
    }

    @Override
    public void getBindings(Map<String, Binding<?>> map, DevRxLocalAppModule module) {
        map.put("com.gallara.rxlocal.AppConfig", new ProvideAppConfigProvidesAdapter(module));
        map.put("retrofit.RestAdapter", new ProvideRestAdapterProvidesAdapter(module));
        map.put("com.gallara.util.deviceInfo.DeviceInfoProvider", new ProvideDeviceInfoProviderProvidesAdapter(module));
    }

    /**
     * A module adapter for dependencies provisioned by
     * {@link DevRxLocalAppModule#provideAppConfig()}.
     */
    public static final class ProvideAppConfigProvidesAdapter extends Binding<AppConfig>
            implements Provider<AppConfig> {
        private final DevRxLocalAppModule module;

        public ProvideAppConfigProvidesAdapter(DevRxLocalAppModule module) {
            super("com.gallara.rxlocal.AppConfig", null, true, "com.gallara.rxlocal.module.DevRxLocalAppModule.provideAppConfig()");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public AppConfig get() {
            return module.provideAppConfig();
        }
    }

    /**
     * A module adapter for dependencies provisioned by
     * {@link DevRxLocalAppModule#provideRestAdapter(
     *com.gallara.rxlocal.AppConfig)}.
     */
    public static final class ProvideRestAdapterProvidesAdapter extends Binding<RestAdapter>
            implements Provider<RestAdapter> {
        private final DevRxLocalAppModule module;
        private Binding<AppConfig> appConfig;

        public ProvideRestAdapterProvidesAdapter(DevRxLocalAppModule module) {
            super("retrofit.RestAdapter", null, true, "com.gallara.rxlocal.module.DevRxLocalAppModule.provideRestAdapter()");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            appConfig = (Binding<AppConfig>) linker.requestBinding("com.gallara.rxlocal.AppConfig", DevRxLocalAppModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(appConfig);
        }

        @Override
        public RestAdapter get() {
            return module.provideRestAdapter(appConfig.get());
        }
    }

    /**
     * A module adapter for dependencies provisioned by
     * {@link DevRxLocalAppModule#provideDeviceInfoProvider()}.
     */
    public static final class ProvideDeviceInfoProviderProvidesAdapter extends Binding<DeviceInfoProvider>
            implements Provider<DeviceInfoProvider> {
        private final DevRxLocalAppModule module;

        public ProvideDeviceInfoProviderProvidesAdapter(DevRxLocalAppModule module) {
            super("com.gallara.util.deviceInfo.DeviceInfoProvider", null, false, "com.gallara.rxlocal.module.DevRxLocalAppModule.provideDeviceInfoProvider()");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public DeviceInfoProvider get() {
            return module.provideDeviceInfoProvider();
        }
    }
}
