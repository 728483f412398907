package com.gallara.rxlocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.gallara.rxlocal.auth.TermsOfUseActivity;
import com.gallara.rxlocal.auth.WebViewOverScroll;
import com.gallara.rxlocal.reminder.Reminder;
import com.gallara.rxlocal.reminder.ReminderManager;
import com.gallara.rxlocal.ui.LogoutActivity;
import com.gallara.rxlocal.ui.MainMenuActivity;
import com.gallara.rxlocal.ui.contactus.ContactActivity;
import com.gallara.rxlocal.ui.patient.PatientListActivity;
import com.gallara.rxlocal.ui.profile.ProfileActivity;
import com.gallara.rxlocal.ui.reminder.ReminderListActivity;
import com.gallara.rxlocal.ui.settings.ChangePasswordActivity;
import com.gallara.rxlocal.ui.settings.SettingsActivity;
import com.gallara.rxlocal.ui.ui.LoginActivity;
import com.gallara.rxlocal.ui.ui.PinCreateActivity;
import com.gallara.rxlocal.ui.ui.PinLoginActivity;
import com.gallara.rxlocal.update.UpdateAvailableActivity;
import com.gallara.rxlocalmobile.R;
import com.gallara.util.CryptoSaltGenerator;
import com.gallara.util.SimpleCrypto;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

/** Jobs 1-6: start, log in, terms of use, create PIN, main menu, unlock, sign out. */
public class AccountTest extends AppTestBase {

    private static RxLocalPrefs prefs() {
        return RxLocalPrefs.getSharedPrefs(RuntimeEnvironment.getApplication());
    }

    /** The message of the dialog on screen (the app's OK dialog or a plain alert). */
    private static String alert() {
        // Throws NullPointerException if no dialog has been shown yet.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = (TextView) dialog.findViewById(R.id.dialogMessage);
        // The app's own dialog holds its text in dialogMessage; a plain AlertDialog uses
        // android.R.id.message.
        return (message != null ? message : (TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static LoginActivity logIn(String username, String password) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.editUsername, username);
        type(login, R.id.editPassword, password);
        click(login, R.id.login_button);
        return login;
    }

    /** Presses the digit buttons (their android:onClick handlers), then the confirm button. */
    private static void enterPin(PinCreateActivity pin, String digits) throws Exception {
        // The array index is the digit, so only digits 0-5 can be entered; a higher digit throws
        // ArrayIndexOutOfBoundsException.
        String[] keys = {"appendZero", "appendOne", "appendTwo", "appendThree", "appendFour", "appendFive"};
        for (char c : digits.toCharArray()) {
            // Each handler is looked up by name and called with null in place of the button.
            PinCreateActivity.class.getMethod(keys[c - '0'], View.class).invoke(pin, (Object) null);
        }
        pin.confirmPin(null);
        // Runs the work confirmPin posted to the main looper before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user drags the terms page past an edge: the WebView reports the over-scroll. */
    private static void overScroll(WebView webView, int scrollY) throws Exception {
        // onOverScrolled is protected, so it is reached by reflection.
        Method m = WebViewOverScroll.class.getDeclaredMethod("onOverScrolled", int.class, int.class, boolean.class, boolean.class);
        m.setAccessible(true);
        // scrollX 0, scrollY as given, clampedX false, clampedY true: the page hit a vertical
        // edge.
        m.invoke(webView, 0, scrollY, false, true);
    }

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) throws if the package declares no launcher activity.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        assertEquals(LoginActivity.class.getName(), launcher.activityInfo.name);
        LoginActivity login = launch(LoginActivity.class);
        assertTrue(login.findViewById(R.id.editUsername).isShown());
        assertTrue(login.findViewById(R.id.editPassword).isShown());
    }

    @Test
    public void logIn() {
        // A blank username counts as missing.
        LoginActivity login = logIn(" ", "Password1");
        assertEquals(login.getString(R.string.enter_user_to_contin), alert());
        logIn("jsmith", "");
        assertEquals(login.getString(R.string.enter_pass_to_contin), alert());
        logIn("jsmith", "wrong");
        // The wrong password is answered over the network, so the test waits for the dialog
        // instead of asserting at once.
        waitFor(() -> alert().equals(login.getString(R.string.error_1)));
        assertNull(prefs().getSecurityToken());

        LoginActivity ok = logIn("jsmith", "Password1");
        next(ok, PinCreateActivity.class);
        assertTrue(prefs().getSecurityToken() != null);
        assertEquals("jsmith", prefs().getLogonName());
        assertTrue(prefs().getLocation() != null);
    }

    @Test
    public void passwordResetAccountGoesToChangePassword() {
        // The temporary password is handed to the change screen in the intent.
        ChangePasswordActivity change = next(logIn("lbrown", "Temp1234"), ChangePasswordActivity.class);
        assertTrue(change.getIntent().getBooleanExtra(ChangePasswordActivity.PASSWORD_RESET, false));
        assertEquals("Temp1234", change.getIntent().getStringExtra(ChangePasswordActivity.TEMP_PASSWORD));
    }

    @Test
    public void termsOfUseAccepted() throws Exception {
        LoginActivity login = logIn("rjones", "Password1");
        // The user leaves the app while the terms load, so they arrive after the screen saved its state.
        Intent[] started = new Intent[1];
        // Captures the intent without launching it, so the lifecycle below can be driven step by
        // step.
        waitFor(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
        ActivityController<TermsOfUseActivity> screen = Robolectric.buildActivity(TermsOfUseActivity.class, started[0])
                .create().start().resume().pause().saveInstanceState(new Bundle()).stop();
        waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag("terms") != null);
        // Back in the app the screen is turned: the terms stay, once, and are not fetched again.
        TermsOfUseActivity terms = screen.restart().resume().recreate().get();
        WebView webView = (WebView) terms.findViewById(R.id.webView);
        // The ID in the URL (3) is the one sent back on acceptance below.
        assertEquals(portal.url() + "/TermsOfUse/3", shadowOf(webView).getLastLoadedUrl());
        View accept = terms.findViewById(R.id.acceptTerms);
        // An over-scroll at the top leaves Accept disabled; only the one at 800 enables it.
        overScroll(webView, 0);
        assertFalse(accept.isEnabled());
        overScroll(webView, 800);
        assertTrue(accept.isEnabled());
        click(terms, R.id.acceptTerms);
        waitFor(terms::isFinishing);
        assertEquals("3", portal.received("TermsOfUseAccepted").get(0).get("termsOfUseID").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
        // Fetched once, despite the restart and the recreate.
        assertEquals(1, portal.received("TermsOfUseRequired").size());
        // One child means the terms were not added a second time.
        assertEquals(1, ((ViewGroup) terms.findViewById(R.id.content)).getChildCount());

        // Activities built separately do not pass results to each other, so the result is
        // delivered by hand.
        shadowOf(login).receiveResult(terms.getIntent(), Activity.RESULT_OK, null);
        next(login, PinCreateActivity.class);
        assertFalse(prefs().getRequiresAcceptanceOfTermsOfUse());
    }

    @Test
    public void termsOfUseDeclined() {
        LoginActivity login = logIn("rjones", "Password1");
        TermsOfUseActivity terms = next(login, TermsOfUseActivity.class);
        waitFor(() -> terms.getSupportFragmentManager().findFragmentByTag("terms") != null);
        click(terms, R.id.cancel);
        Dialog decline = ((DialogFragment) terms.getFragmentManager().findFragmentByTag("dialog")).getDialog();
        decline.findViewById(R.id.DeleteConfirmButton).performClick();
        assertTrue(terms.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(terms).getResultCode());

        shadowOf(login).receiveResult(terms.getIntent(), Activity.RESULT_CANCELED, null);
        assertFalse(login.isFinishing());
        // Declining leaves the user on the login screen with nothing started.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(portal.received("TermsOfUseAccepted").isEmpty());
    }

    @Test
    public void createPin() throws Exception {
        PinCreateActivity pin = next(logIn("jsmith", "Password1"), PinCreateActivity.class);
        waitFor(() -> prefs().getLocationImage() != null);
        // The first entry creates the PIN; the second confirms it.
        enterPin(pin, "1234");
        enterPin(pin, "1234");
        // The portal's latest version (3.1.0) is newer than the app's, and may be skipped.
        UpdateAvailableActivity update = next(pin, UpdateAvailableActivity.class);
        // force 0 marks the update as optional.
        assertEquals(0, update.getIntent().getIntExtra("force", -1));
        assertEquals("market://details?id=com.gallara.rxlocalmobile", update.getIntent().getStringExtra("update"));
        next(pin, MainMenuActivity.class);
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // Patient files are named "Patient:" plus the patient ID and may appear only after the
        // menu opens.
        waitFor(() -> new File(cache, "Patient:PT-1001").exists() && new File(cache, "Patient:PT-1002").exists());
        assertTrue(prefs().getIsLoggedIn());
        assertTrue(prefs().isPinValid("1234"));
        assertEquals("PT-1001", prefs().getPioneerPersonID());
        assertEquals("[\"PT-1002\"]", prefs().getOtherPatientIDs());

        String stored = new String(Files.readAllBytes(new File(cache, "Patient:PT-1002").toPath()));
        // The cache is encrypted, so the patient ID must not appear in plain text.
        assertFalse(stored.contains("PT-1002"));
        String salt = new CryptoSaltGenerator(RuntimeEnvironment.getApplication()).getSalt();
        // The file key is itself encrypted text: the name "encryptionKey" encrypted with the seed,
        // then used as the seed for the file.
        String key = SimpleCrypto.encrypt("YOUR_ENCRYPTION_SEED", "encryptionKey", salt);
        JSONObject cached = new JSONObject(SimpleCrypto.decrypt(key, stored, salt));
        assertEquals("PT-1002", cached.getJSONObject("Patient").getString("PatientID"));
        assertTrue(cached.getJSONObject("PocketProfile").has("Profile"));
    }

    @Test
    public void pinOfWrongLengthOrMismatchIsRefused() throws Exception {
        PinCreateActivity pin = next(logIn("jsmith", "Password1"), PinCreateActivity.class);
        enterPin(pin, "123");
        assertEquals(pin.getString(R.string.pin_must_be), alert());
        // Three backspaces clear the three digits before the next attempt.
        pin.backspace_pin(null);
        pin.backspace_pin(null);
        pin.backspace_pin(null);
        enterPin(pin, "1234");
        // A mismatched confirmation must neither log in nor leave the screen.
        enterPin(pin, "1235");
        assertTrue(((TextView) pin.findViewById(R.id.pinInstructions)).getText().toString().contains("did not match"));
        assertFalse(prefs().getIsLoggedIn());
        assertFalse(pin.isFinishing());
    }

    @Test
    public void mainMenuOpensEachArea() {
        MainMenuActivity menu = logInWithPin("jsmith", "Password1");
        // buttons and screens are paired by index, so both must keep the same order and length.
        int[] buttons = {R.id.refill_button, R.id.reminders_button, R.id.profile_button, R.id.contact_button, R.id.settings_button};
        Class<?>[] screens = {PatientListActivity.class, ReminderListActivity.class, ProfileActivity.class,
                ContactActivity.class, SettingsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(menu, buttons[i]);
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void unlockAfterPause() throws Exception {
        logInWithPin("jsmith", "Password1");
        ActivityController<MainMenuActivity> menu = Robolectric.buildActivity(MainMenuActivity.class).setup();
        // Pauses past the lock time so that resuming opens the PIN screen.
        PinLoginActivity lock = lockAfterPause(menu);
        type(lock, R.id.editPin, "4321");
        click(lock, R.id.unlock_button);
        assertEquals(lock.getString(R.string.pin_incorrect), alert());
        assertFalse(lock.isFinishing());
        type(lock, R.id.editPin, "1234");
        click(lock, R.id.unlock_button);
        assertTrue(lock.isFinishing());
        // A short pause right after unlocking must not lock again.
        menu.pause().resume();
        assertNull(shadowOf(menu.get()).getNextStartedActivity());
    }

    @Test
    public void signOut() {
        MainMenuActivity menu = logInWithPin("jsmith", "Password1");
        ReminderManager reminders = ReminderManager.getInstance(RuntimeEnvironment.getApplication());
        // The saved reminder lets the test check that signing out clears reminders and their
        // alarms.
        reminders.Add(new Reminder());
        reminders.saveReminders();
        click(menu, R.id.settings_button);
        SettingsActivity settings = next(menu, SettingsActivity.class);
        click(settings, R.id.sign_out);
        LogoutActivity logout = next(settings, LogoutActivity.class);
        click(logout, R.id.textView4);
        LoginActivity login = next(logout, LoginActivity.class);
        assertTrue(login.findViewById(R.id.editUsername).isShown());
        assertNull(prefs().getSecurityToken());
        assertFalse(prefs().getIsLoggedIn());
        assertTrue(reminders.getAll().isEmpty());
        assertTrue(shadowOf((android.app.AlarmManager) login.getSystemService(android.content.Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
    }
}
