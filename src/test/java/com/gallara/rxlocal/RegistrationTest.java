/*
 * Drives the account registration, username and password recovery and update-prompt flows through
 * the real activities, using input helpers inherited from AppTestBase and reading results from
 * list adapters, dialog fragments, preferences and the portal object the base class exposes.
 * mainStreet walks the registration screens in the order the app opens them, and each step takes
 * the activity the previous one started through next(...). The list, search, row and dialog
 * helpers read screen state after asynchronous work has settled. The portal's data can be changed
 * before a flow runs, as forcedUpdate does, and its received requests and sent messages are
 * checked afterwards.
 */
package com.gallara.rxlocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;

import com.gallara.rxlocal.location.RegistrationLocation;
import com.gallara.rxlocal.ui.MainMenuActivity;
import com.gallara.rxlocal.ui.forgot.ForgotActivityUorP;
import com.gallara.rxlocal.ui.forgot.RecoverUsernameActivity;
import com.gallara.rxlocal.ui.forgot.ResetPasswordActivity;
import com.gallara.rxlocal.ui.registration.CityListActivity;
import com.gallara.rxlocal.ui.registration.LocationListActivity;
import com.gallara.rxlocal.ui.registration.PasswordCreateActivity;
import com.gallara.rxlocal.ui.registration.RxInfoActivity;
import com.gallara.rxlocal.ui.registration.StateListActivity;
import com.gallara.rxlocal.ui.registration.UsernameCreateActivity;
import com.gallara.rxlocal.ui.ui.LoginActivity;
import com.gallara.rxlocal.ui.ui.PinCreateActivity;
import com.gallara.rxlocal.update.UpdateAvailableActivity;
import com.gallara.rxlocalmobile.R;
import com.google.gson.JsonElement;

import org.junit.Test;

public class RegistrationTest extends AppTestBase {

    /**
     * Every registration list screen puts its rows in the framework list id, so the other list
     * helpers go through this lookup; an activity without that view yields null.
     */
    private static ListView list(Activity a) {
        return (ListView) a.findViewById(android.R.id.list);
    }

    /** Types into the search box and waits for the filter to leave the given number of rows. */
    private static void search(Activity a, String text, int rows) {
        type(a, R.id.searchThing, text);
        // Filtering can finish after type returns, so the helper waits for the expected row count
        // instead of asserting at once, which would race the filter.
        waitFor(() -> list(a).getAdapter().getCount() == rows);
    }

    private static String row(Activity a, int position) {
        // String.valueOf turns a null item into "null" instead of throwing; the item's toString is
        // what the tests compare, for example a city name at position 0.
        return String.valueOf(list(a).getAdapter().getItem(position));
    }

    /** Waits for an OK/error/success dialog with the tag, closes it and returns "title: message". */
    private static String dialog(FragmentActivity a, String tag) {
        FragmentManager fm = a.getSupportFragmentManager();
        // The dialog is attached by a later fragment transaction, so the lookup waits until the
        // tag resolves before casting.
        waitFor(() -> fm.findFragmentByTag(tag) != null);
        android.support.v4.app.DialogFragment f = (android.support.v4.app.DialogFragment) fm.findFragmentByTag(tag);
        f.dismiss();
        // dismiss only schedules the removal; running pending transactions now takes the fragment
        // out, so the next call with the same tag waits for a new dialog instead of finding this
        // one.
        fm.executePendingTransactions();
        // The result is "title: message", so tests match a title with startsWith and a portal
        // message with endsWith.
        return f.getArguments().getString("title") + ": " + f.getArguments().getString("message");
    }

    /** Login screen -> register -> Illinois -> Springfield -> Main Street Pharmacy. */
    private static RxInfoActivity mainStreet() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.register_button);
        StateListActivity states = next(login, StateListActivity.class);
        // The state list loads asynchronously; the adapter must exist and hold both states from
        // the portal data before a row is clicked.
        waitFor(() -> list(states).getAdapter() != null && list(states).getAdapter().getCount() == 2);
        // onItemClick is called directly with a null row view, so the position indexes the adapter
        // as it stands, here the unfiltered first state.
        states.onItemClick(list(states), null, 0, 0);
        CityListActivity cities = next(states, CityListActivity.class);
        // Position 1 is the second city in the unfiltered list; choosePharmacy asserts what sits
        // at position 0.
        cities.onItemClick(list(cities), null, 1, 1);
        LocationListActivity locations = next(cities, LocationListActivity.class);
        locations.onItemClick(list(locations), null, 0, 0);
        return next(locations, RxInfoActivity.class);
    }

    /** Fills the patient step; the birth date is picked in the app's date dialog. */
    private static void patient(RxInfoActivity rx, String lastName, String rxNumber, int year, int month, int day) {
        type(rx, R.id.editLastName, lastName);
        type(rx, R.id.editRxNumber, rxNumber);
        click(rx, R.id.editDateOfBirth);
        // The click shows the date dialog through a framework fragment transaction; running it now
        // makes the dialog findable under its tag.
        rx.getFragmentManager().executePendingTransactions();
        DialogFragment picker = (DialogFragment) rx.getFragmentManager().findFragmentByTag("DialogSpinner");
        ((DatePicker) picker.getDialog().findViewById(R.id.dialog_date_datePicker)).updateDate(year, month, day);
        // performClick returns true only when a click listener ran, so the assertion also checks
        // that the confirm button is wired.
        assertTrue(picker.getDialog().findViewById(R.id.DeleteConfirmButton).performClick());
    }

    @Test
    public void choosePharmacy() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.register_button);
        StateListActivity states = next(login, StateListActivity.class);
        waitFor(() -> list(states).getAdapter() != null && list(states).getAdapter().getCount() == 2);
        // The states are LocationState objects, and the test compares their state field.
        search(states, "mis", 1);
        assertEquals("Missouri", ((com.gallara.rxlocal.location.LocationState) list(states).getAdapter().getItem(0)).state);
        // Clearing the search restores both rows, so the position-0 click below refers to the
        // unfiltered list.
        search(states, "", 2);
        states.onItemClick(list(states), null, 0, 0);
        CityListActivity cities = next(states, CityListActivity.class);
        assertEquals("Chicago", row(cities, 0));
        search(cities, "spr", 1);
        // With the filter leaving one city, position 0 is that filtered row, which shows that
        // clicks index the filtered adapter.
        cities.onItemClick(list(cities), null, 0, 0);
        LocationListActivity locations = next(cities, LocationListActivity.class);
        // Street numbers: the two neighbouring rows that start with "2" come first, then Main Street's ZIP code.
        search(locations, "2", 3);
        // Row 1 of the three rows that match "2" is checked by its locationName.
        assertEquals("Capitol Pharmacy", ((RegistrationLocation) list(locations).getAdapter().getItem(1)).locationName);
        search(locations, "west", 1);
        RegistrationLocation westside = (RegistrationLocation) list(locations).getAdapter().getItem(0);
        assertEquals("Westside Pharmacy", westside.locationName);
        locations.onItemClick(list(locations), null, 0, 0);
        RxInfoActivity rx = next(locations, RxInfoActivity.class);
        // The chosen location reaches the patient screen as the Parcelable "location" extra; its
        // newTechLocationId shows which row was picked.
        assertEquals("NT-102", ((RegistrationLocation) rx.getIntent().getParcelableExtra("location")).newTechLocationId);

        // A custom app (site 2) lists its one location (LocationsBySite): states and cities are skipped.
        LoginActivity custom = launch(LoginActivity.class);
        java.lang.reflect.Field config = LoginActivity.class.getDeclaredField("mAppConfig");
        config.setAccessible(true);
        ((AppConfig) config.get(custom)).siteId = 2;
        click(custom, R.id.register_button);
        // The state list screen is still started, but it forwards to RxInfoActivity with no click,
        // so next is chained twice.
        rx = next(next(custom, StateListActivity.class), RxInfoActivity.class);
        assertEquals("NT-201", ((RegistrationLocation) rx.getIntent().getParcelableExtra("location")).newTechLocationId);
    }

    @Test
    public void register() {
        RxInfoActivity rx = mainStreet();
        // Month 11 is December, since the DatePicker months are zero-based.
        patient(rx, "Clark", "100051", 1990, 11, 1);
        click(rx, R.id.continueButton);
        UsernameCreateActivity username = next(rx, UsernameCreateActivity.class);
        type(username, R.id.editUsername, "jsmith");
        type(username, R.id.editEmail, "susan.clark@spring-mail.example");
        type(username, R.id.editEmailConfirm, "susan.clark@spring-mail.example");
        username.onContinueClick(null);
        // The first username is the one other tests log in with, so the portal already holds it
        // and answers with error_4; the screen stays open.
        assertTrue(dialog(username, "okDialog").endsWith(username.getString(R.string.error_4)));
        type(username, R.id.editUsername, "sclark");
        // Only the username changes; the emails typed before are sent again and now pass.
        username.onContinueClick(null);
        PasswordCreateActivity password = next(username, PasswordCreateActivity.class);
        type(password, R.id.editPassword, "Spring2024");
        type(password, R.id.editPasswordRepeat, "Spring2024");
        password.onSaveClick(null);
        PinCreateActivity pin = next(password, PinCreateActivity.class);
        // The first round sets the PIN 1234 and the second round confirms it; matching rounds open
        // the main menu.
        for (int round = 0; round < 2; round++) {
            pin.appendOne(null);
            pin.appendTwo(null);
            pin.appendThree(null);
            pin.appendFour(null);
            pin.confirmPin(null);
        }
        next(pin, MainMenuActivity.class);
        RxLocalPrefs prefs = RxLocalPrefs.getSharedPrefs(pin);
        assertEquals("sclark", prefs.getLogonName());
        assertTrue(prefs.isPinValid("1234"));
        JsonElement account = null;
        // The portal's Accounts array is scanned by LogonName, and the last matching entry is
        // kept.
        for (JsonElement a : portal.data().getAsJsonArray("Accounts")) {
            if ("sclark".equals(a.getAsJsonObject().get("LogonName").getAsString())) account = a;
        }
        assertEquals("susan.clark@spring-mail.example", account.getAsJsonObject().get("EmailAddress").getAsString());
        // NT-101 is the location chosen by mainStreet's clicks.
        assertEquals("NT-101", account.getAsJsonObject().get("NewTechLocationID").getAsString());
        // The new account signs in (the login screen offers its name).
        prefs.setIsLoggedIn(false);
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.editPassword, "Spring2024");
        click(login, R.id.login_button);
        next(login, PinCreateActivity.class);
    }

    @Test
    public void patientStepChecks() {
        RxInfoActivity rx = mainStreet();
        // The checks run in this order: last name, then Rx number, then birth date. Each one stops
        // the step before anything is sent.
        click(rx, R.id.continueButton);
        assertTrue(dialog(rx, "okDialog").startsWith(rx.getString(R.string.last_name_required)));
        type(rx, R.id.editLastName, "Clark");
        // The letter in "10005a" makes the Rx number check fail even though the last name is now
        // set.
        type(rx, R.id.editRxNumber, "10005a");
        click(rx, R.id.continueButton);
        assertTrue(dialog(rx, "okDialog").startsWith(rx.getString(R.string.rxnum_required)));
        type(rx, R.id.editRxNumber, "100051");
        click(rx, R.id.continueButton);
        assertTrue(dialog(rx, "okDialog").startsWith(rx.getString(R.string.dob_required)));
        // None of the three local refusals sent RegisterAccountStep1 to the portal.
        assertTrue(portal.received("RegisterAccountStep1").isEmpty());
        // A birth date that is not the patient's is refused by the portal.
        patient(rx, "Clark", "100051", 1990, 11, 2);
        click(rx, R.id.continueButton);
        assertTrue(dialog(rx, "okDialog").endsWith(rx.getString(R.string.error_3)));
        // The portal's refusal leaves the patient screen without starting another activity.
        assertNull(org.robolectric.Shadows.shadowOf(rx).getNextStartedActivity());
    }

    @Test
    public void usernameAndPasswordRules() {
        // The screen is launched directly with no earlier steps, so only its own checks run.
        UsernameCreateActivity username = launch(UsernameCreateActivity.class);
        type(username, R.id.editUsername, "sclark");
        // One address lacks an @, one has no dot after the @, and one contains a space; each must
        // fail the email check.
        for (String email : new String[] {"susan.clark", "susan@clark", "susan clark@mail.example"}) {
            type(username, R.id.editEmail, email);
            type(username, R.id.editEmailConfirm, email);
            username.onContinueClick(null);
            assertTrue(email, dialog(username, "okDialog").startsWith(username.getString(R.string.email_invalid)));
        }
        type(username, R.id.editEmail, "susan.clark@mail.example");
        // The confirmation differs from the email only by a trailing suffix, so the mismatch check
        // fires instead of the format check.
        type(username, R.id.editEmailConfirm, "susan.clark@mail.example.com");
        username.onContinueClick(null);
        assertTrue(dialog(username, "okDialog").startsWith(username.getString(R.string.email_match_error_title)));
        assertTrue(portal.received("RegisterAccountStep2").isEmpty());

        PasswordCreateActivity password = launch(PasswordCreateActivity.class);
        // Each of these must give error_7: an empty password, one with no upper case, one with no
        // lower case, and one of only seven characters.
        for (String weak : new String[] {"", "spring2024", "SPRING2024", "Sprin24"}) {
            type(password, R.id.editPassword, weak);
            type(password, R.id.editPasswordRepeat, weak);
            password.onSaveClick(null);
            assertTrue(weak, dialog(password, "okDialog").startsWith(password.getString(R.string.error_7)));
        }
        // The two entries differ only in length, which is enough for pass_dont_match.
        type(password, R.id.editPassword, "Springss");
        type(password, R.id.editPasswordRepeat, "Springs");
        password.onSaveClick(null);
        assertTrue(dialog(password, "okDialog").startsWith(password.getString(R.string.pass_dont_match)));
        // No password case reached the portal's RegisterAccount request.
        assertTrue(portal.received("RegisterAccount").isEmpty());
    }

    @Test
    public void recoverUsername() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.forgot_button);
        ForgotActivityUorP forgot = next(login, ForgotActivityUorP.class);
        click(forgot, R.id.myUsername);
        RecoverUsernameActivity recover = next(forgot, RecoverUsernameActivity.class);
        recover.onRequestClick(null);
        // An empty email is refused locally before any request is made.
        assertTrue(dialog(recover, "okDialog").startsWith(recover.getString(R.string.email_required)));
        type(recover, R.id.editEmail, "nobody@mail.example");
        recover.onRequestClick(null);
        // An address that matches no account is refused by the portal with the error_9 message.
        assertTrue(dialog(recover, "okDialog").endsWith(recover.getString(R.string.error_9)));
        type(recover, R.id.editEmail, "john.smith@mail.example");
        recover.onRequestClick(null);
        // Success is shown under its own "successDialog" tag, not "okDialog".
        assertTrue(dialog(recover, "successDialog").endsWith(recover.getString(R.string.recover_username_success)));
        // The portal records every email it sends; the first record holds the recovered username.
        assertEquals("Email to john.smith@mail.example: Your username: jsmith", portal.sentMessages().get(0));
    }

    @Test
    public void resetPassword() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.forgot_button);
        ForgotActivityUorP forgot = next(login, ForgotActivityUorP.class);
        click(forgot, R.id.myPassword);
        ResetPasswordActivity reset = next(forgot, ResetPasswordActivity.class);
        reset.onResetClick(null);
        assertTrue(dialog(reset, "okDialog").startsWith(reset.getString(R.string.username_required)));
        type(reset, R.id.editCurrentUsername, "jsmith");
        reset.onResetClick(null);
        assertTrue(dialog(reset, "successDialog").endsWith(reset.getString(R.string.reset_password_success)));
        String mail = portal.sentMessages().get(0);
        // The temporary password is generated, so only the fixed prefix of the mail is compared.
        assertTrue(mail, mail.startsWith("Email to john.smith@mail.example: Your temporary password: "));
    }

    /** Logs in, waits for the settings reply, creates the PIN and returns the update screen. */
    private UpdateAvailableActivity updatePrompt() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.editUsername, "jsmith");
        type(login, R.id.editPassword, "Password1");
        click(login, R.id.login_button);
        PinCreateActivity pin = next(login, PinCreateActivity.class);
        // The PIN step waits until the settings reply has stored prompt id "12"; if the PIN were
        // entered before that, the update screen could not be expected next.
        waitFor(() -> "12".equals(RxLocalPrefs.getSharedPrefs(pin).getLastVersionPromptID()));
        for (int round = 0; round < 2; round++) {
            pin.appendOne(null);
            pin.appendTwo(null);
            pin.appendThree(null);
            pin.appendFour(null);
            pin.confirmPin(null);
        }
        UpdateAvailableActivity update = next(pin, UpdateAvailableActivity.class);
        // The "page" extra carries the update text that names the offered version.
        assertTrue(update.getIntent().getStringExtra("page").contains("Version 3.1.0"));
        return update;
    }

    @Test
    public void optionalUpdate() {
        UpdateAvailableActivity update = updatePrompt();
        assertEquals(View.VISIBLE, update.findViewById(R.id.notNowButton).getVisibility());
        click(update, R.id.notNowButton);
        // Not now is visible for an optional update, and it finishes the screen.
        assertTrue(update.isFinishing());
    }

    @Test
    public void forcedUpdate() {
        // Raising the portal's minimum version to the offered version makes the update mandatory.
        portal.data().getAsJsonObject("AppVersion").addProperty("MinimumVersionNumber", "3.1.0");
        UpdateAvailableActivity update = updatePrompt();
        assertEquals(View.GONE, update.findViewById(R.id.notNowButton).getVisibility());
        update.onBackPressed();
        // For a mandatory update, Not now is gone and Back does not close the screen.
        assertFalse(update.isFinishing());
    }
}
