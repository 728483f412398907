/*
 * Supplies an AppConfig, a Retrofit RestAdapter and a DeviceInfoProvider to the Dagger graph, and
 * lists the activities, fragments and service that Dagger may inject members into. The application
 * Context given to the constructor feeds AppConfig. AppConfig's hostRoot then sets the RestAdapter
 * endpoint, so Dagger resolves AppConfig before it builds the adapter. complete = false lets the
 * module rely on bindings it does not declare itself, and library = true stops bindings that
 * nothing injects from failing graph validation. AppConfig and RestAdapter are each singletons
 * within the graph, while DeviceInfoProvider is built anew for every request.
 */
package com.gallara.rxlocal.module;

import android.content.Context;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gallara.rxlocal.AppConfig;
import com.gallara.rxlocal.auth.TermsOfUseActivity;
import com.gallara.rxlocal.beacon.BeaconService;
import com.gallara.rxlocal.service.DotNetDateAdapter;
import com.gallara.rxlocal.ui.MainMenuActivity;
import com.gallara.rxlocal.ui.contactus.ContactActivity;
import com.gallara.rxlocal.ui.forgot.ForgotActivityUorP;
import com.gallara.rxlocal.ui.forgot.RecoverUsernameActivity;
import com.gallara.rxlocal.ui.forgot.ResetPasswordActivity;
import com.gallara.rxlocal.ui.patient.PatientAddActivity;
import com.gallara.rxlocal.ui.patient.PatientListActivity;
import com.gallara.rxlocal.ui.profile.AllergiesActivity;
import com.gallara.rxlocal.ui.profile.FamilyActivity;
import com.gallara.rxlocal.ui.profile.HealthcareActivity;
import com.gallara.rxlocal.ui.profile.InsuranceActivity;
import com.gallara.rxlocal.ui.profile.MedicationsActivity;
import com.gallara.rxlocal.ui.profile.MedicationsDetailActivity;
import com.gallara.rxlocal.ui.profile.PocketProfileActivity;
import com.gallara.rxlocal.ui.profile.ProfileActivity;
import com.gallara.rxlocal.ui.refill.DeliveryFragment;
import com.gallara.rxlocal.ui.refill.MiniPrescriptionDetailActivity;
import com.gallara.rxlocal.ui.refill.MiniPrescriptionDetailFragment;
import com.gallara.rxlocal.ui.refill.PickUpFragment;
import com.gallara.rxlocal.ui.refill.PickupOptionsActivity;
import com.gallara.rxlocal.ui.refill.PrescriptionDetailActivity;
import com.gallara.rxlocal.ui.refill.PrescriptionDetailFragment;
import com.gallara.rxlocal.ui.refill.RefillCommentActivity;
import com.gallara.rxlocal.ui.registration.ContactInfoActivity;
import com.gallara.rxlocal.ui.registration.PasswordCreateActivity;
import com.gallara.rxlocal.ui.registration.RxInfoActivity;
import com.gallara.rxlocal.ui.registration.StateListActivity;
import com.gallara.rxlocal.ui.registration.UserAccountActivity;
import com.gallara.rxlocal.ui.registration.UsernameCreateActivity;
import com.gallara.rxlocal.ui.reminder.ReminderDeleteReminderActivity;
import com.gallara.rxlocal.ui.reminder.ReminderMedicationDetailFragment;
import com.gallara.rxlocal.ui.reminder.ReminderMedicationListActivity;
import com.gallara.rxlocal.ui.reminder.ReminderSelectFamilyMember;
import com.gallara.rxlocal.ui.settings.ChangeInfoActivity;
import com.gallara.rxlocal.ui.settings.ChangePasswordActivity;
import com.gallara.rxlocal.ui.settings.ManagePatientsActivity;
import com.gallara.rxlocal.ui.settings.SettingsActivity;
import com.gallara.rxlocal.ui.ui.LoginActivity;
import com.gallara.rxlocal.ui.ui.PinCreateActivity;
import com.gallara.rxlocal.ui.ui.PinLoginActivity;
import com.gallara.rxlocal.ui.ui.deviceAuth.DeviceAuthAccessCodeActivity;
import com.gallara.rxlocal.ui.ui.deviceAuth.DeviceAuthUnavailableActivity;
import com.gallara.rxlocal.ui.ui.deviceAuth.DeviceAuthVerifyIdentityActivity;
import com.gallara.util.deviceInfo.AndroidDeviceInfoProvider;
import com.gallara.util.deviceInfo.DeviceInfoProvider;

import dagger.Provides;

import java.util.Date;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * Contains all Dagger injection data for the application.
 */
@dagger.Module(injects = {
        ContactActivity.class,
        LoginActivity.class,
        StateListActivity.class,
        ChangeInfoActivity.class,
        PatientListActivity.class,
        PickupOptionsActivity.class,
        PatientAddActivity.class,
        ReminderMedicationListActivity.class,
        PocketProfileActivity.class,
        RxInfoActivity.class,
        UserAccountActivity.class,
        ContactInfoActivity.class,
        PrescriptionDetailFragment.class,
        ReminderMedicationDetailFragment.class,
        MiniPrescriptionDetailFragment.class,
        TermsOfUseActivity.class,
        ChangePasswordActivity.class,
        DeviceAuthUnavailableActivity.class,
        DeviceAuthVerifyIdentityActivity.class,
        DeviceAuthAccessCodeActivity.class,
        PrescriptionDetailActivity.class,
        SettingsActivity.class,
        BeaconService.class,
        PickUpFragment.class,
        DeliveryFragment.class,
        RefillCommentActivity.class,
        BeaconService.class,
        ProfileActivity.class,
        ForgotActivityUorP.class,
        ResetPasswordActivity.class,
        RecoverUsernameActivity.class,
        MainMenuActivity.class,
        ReminderSelectFamilyMember.class,
        ReminderDeleteReminderActivity.class,
        MiniPrescriptionDetailActivity.class,
        MedicationsActivity.class,
        AllergiesActivity.class,
        HealthcareActivity.class,
        InsuranceActivity.class,
        FamilyActivity.class,
        ManagePatientsActivity.class,
        MedicationsDetailActivity.class,
        PasswordCreateActivity.class,
        PinCreateActivity.class,
        PinLoginActivity.class,
        UsernameCreateActivity.class,
        PickupOptionsActivity.class
}, complete = false, library = true)
public class DevRxLocalAppModule {

    // Set once at construction, and read only by provideAppConfig.
    private Context mApplicationContext;

    // The @Inject annotation lets Dagger build this module through its inject adapter.
    // ModuleRegistry also calls this constructor directly with the application context.
    @Inject
    public DevRxLocalAppModule(Context applicationContext) {
        mApplicationContext = applicationContext;
    }

    @Provides
    @Singleton
    public AppConfig provideAppConfig() {
        // Because this is a singleton, every consumer in the graph gets this one AppConfig,
        // including provideRestAdapter.
        return new AppConfig(mApplicationContext);
    }

    @Provides
    @Singleton
    public RestAdapter provideRestAdapter(AppConfig config) {
        // Java field names map to lower-case underscored JSON keys, so a field named userName
        // reads and writes the key "user_name". Date fields go through DotNetDateAdapter instead
        // of Gson's default date handling.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(Date.class, new DotNetDateAdapter())
                .create();

        // Every service built from this adapter resolves its request paths against
        // config.hostRoot. The Gson instance above converts both request and response bodies.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(config.hostRoot)
                .setConverter(new GsonConverter(gson))
                .build();

        // The module is a singleton, so the whole graph shares this one adapter and its endpoint.
        // A change to hostRoot after the first injection does not reach it.
        return restAdapter;
    }

    // This method has no @Singleton, so each injection point gets its own new
    // AndroidDeviceInfoProvider.
    @Provides
    public DeviceInfoProvider provideDeviceInfoProvider() {
        return new AndroidDeviceInfoProvider();
    }

}
