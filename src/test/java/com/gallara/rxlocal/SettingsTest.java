/*
 * Drives the settings screens end to end through Robolectric, from a PIN login into the main menu,
 * and checks both the app's local preferences and the account records kept by the shared `portal`
 * fixture. Each test reaches settings through the `settings()` helper, steps through screens with
 * `next`, and reads the outcome from dialogs, list rows or stored values. The static helpers
 * `alert`, `press`, `pick` and `shows` run the main looper or poll with `waitFor` before reading
 * the UI, so work the app has posted can finish first. Fingerprint tests set up the shadow
 * fingerprint reader before logging in, so the login flow sees that hardware state.
 */
package com.gallara.rxlocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.gallara.rxlocal.ui.LogoutActivity;
import com.gallara.rxlocal.ui.MainMenuActivity;
import com.gallara.rxlocal.ui.registration.CityListActivity;
import com.gallara.rxlocal.ui.registration.LocationListActivity;
import com.gallara.rxlocal.ui.registration.RxInfoActivity;
import com.gallara.rxlocal.ui.registration.StateListActivity;
import com.gallara.rxlocal.ui.settings.ChangeInfoActivity;
import com.gallara.rxlocal.ui.settings.ChangePasswordActivity;
import com.gallara.rxlocal.ui.settings.ChangePinActivity;
import com.gallara.rxlocal.ui.settings.DisableTouchIDDialogFragment;
import com.gallara.rxlocal.ui.settings.ManagePatientsActivity;
import com.gallara.rxlocal.ui.settings.SettingsActivity;
import com.gallara.rxlocal.ui.ui.LoginActivity;
import com.gallara.rxlocal.ui.ui.PinCreateActivity;
import com.gallara.rxlocal.ui.ui.PinLoginActivity;
import com.gallara.rxlocalmobile.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

public class SettingsTest extends AppTestBase {

    /**
     * Every settings test begins from a fresh PIN login and opens settings from the main menu.
     */
    private SettingsActivity settings() {
        MainMenuActivity menu = logInWithPin("jsmith", "Password1");
        click(menu, R.id.settings_button);
        return next(menu, SettingsActivity.class);
    }

    /** The message of the latest dialog: the app's OK layout or a plain alert. */
    private static String alert() {
        // Idling the main looper first lets any pending dialog `show()` run, so the latest dialog
        // is current. A dialog that has neither the `dialogMessage` view nor is an `AlertDialog`
        // yields null, the same as having no dialog at all.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.dialogMessage);
        return message != null ? message.getText().toString()
                : dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getMessage().toString() : null;
    }

    /** Waits for the activity's dialog fragment with the tag and clicks its button. */
    private static void press(Activity activity, String tag, int button) {
        // `press` waits because fragment transactions may be committed later, and the tag would be
        // missing until then. `performClick` returns true only if a click listener ran, so the
        // assertion fails on a button with no handler. The looper is idled afterwards so the
        // handler's posted work takes effect before the caller checks state.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        assertTrue(dialog.getDialog().findViewById(button).performClick());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private JsonObject account(String name) {
        // `account` scans the portal's `Accounts` array linearly and returns the first entry whose
        // `LogonName` equals the name, or null if none matches. The name must not be null, because
        // `equals` is called on it.
        for (com.google.gson.JsonElement a : portal.data().getAsJsonArray("Accounts")) {
            if (name.equals(a.getAsJsonObject().get("LogonName").getAsString())) return a.getAsJsonObject();
        }
        return null;
    }

    /** Clicks the row of the activity's list that shows the text. */
    private static void pick(Activity activity, String text) {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // `pick` asks the adapter for each row with no recycled view, so rows scrolled off
            // screen are found too. The first row whose text contains the given text is clicked,
            // using its position as the id. Reaching the end without a match fails the test.
            View row = list.getAdapter().getView(i, null, list);
            if (shows(row, text)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static boolean shows(View view, String text) {
        // `shows` is a depth-first search that uses substring matching, not equality. The
        // `instanceof` check in the loop condition lets leaf views skip the child loop.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void changePharmacy() {
        SettingsActivity settings = settings();
        click(settings, R.id.change_pharm);
        StateListActivity states = next(settings, StateListActivity.class);
        pick(states, "Illinois");
        CityListActivity cities = next(states, CityListActivity.class);
        pick(cities, "Chicago");
        LocationListActivity locations = next(cities, LocationListActivity.class);
        pick(locations, "Lakeshore");
        RxInfoActivity rxInfo = next(locations, RxInfoActivity.class);
        type(rxInfo, R.id.editLastName, "Smith");
        type(rxInfo, R.id.editRxNumber, "300001");
        // This first date of birth is one day off the accepted value. It must produce the
        // `error_3` alert and keep the user on the screen. The retry with the corrected date
        // should then reach the main menu.
        type(rxInfo, R.id.editDateOfBirth, "03-16-1970");
        click(rxInfo, R.id.continueButton);
        waitFor(() -> alert() != null);
        assertEquals(rxInfo.getString(R.string.error_3), alert());
        type(rxInfo, R.id.editDateOfBirth, "03-15-1970");
        click(rxInfo, R.id.continueButton);
        next(rxInfo, MainMenuActivity.class);
        // The new location ID must be saved both in local preferences and in the portal's account
        // record.
        assertEquals("NT-103", RxLocalPrefs.getSharedPrefs(rxInfo).getLocation().newTechLocationID);
        assertEquals("NT-103", account("jsmith").get("NewTechLocationID").getAsString());
    }

    private static void enterPin(ChangePinActivity pin, String digits) {
        for (char c : digits.toCharArray()) {
            // The keypad only exposes the digits five and six, so any other character is entered
            // as six. For example, "5665" calls appendFive, appendSix, appendSix, appendFive and
            // then confirms.
            if (c == '5') pin.appendFive(null); else pin.appendSix(null);
        }
        pin.confirmPin(null);
    }

    @Test
    public void changePin() {
        SettingsActivity settings = settings();
        click(settings, R.id.change_pin);
        ChangePinActivity pin = next(settings, ChangePinActivity.class);
        enterPin(pin, "5656");
        // The first entry sets the new PIN and the second confirms it. A mismatch shows the hint
        // and must leave the old PIN valid.
        enterPin(pin, "5665");
        assertEquals("PINs do not match!", ((TextView) pin.findViewById(R.id.pinCreateView)).getHint().toString());
        RxLocalPrefs prefs = RxLocalPrefs.getSharedPrefs(pin);
        assertTrue(prefs.isPinValid("1234"));
        enterPin(pin, "5656");
        enterPin(pin, "5656");
        // After a matching pair the screen returns to settings, with the fingerprint switch hidden
        // because no reader was set up. Only then is the stored PIN replaced.
        assertEquals(View.GONE, next(pin, SettingsActivity.class).findViewById(R.id.switch1).getVisibility());
        assertTrue(prefs.isPinValid("5656"));
        assertFalse(prefs.isPinValid("1234"));
    }

    private static void fill(Activity a, int newId, int confirmId, String current, String value, String confirm) {
        type(a, R.id.editCurrentPassword, current);
        type(a, newId, value);
        type(a, confirmId, confirm);
    }

    @Test
    public void changePassword() {
        SettingsActivity settings = settings();
        click(settings, R.id.change_password);
        ChangePasswordActivity screen = next(settings, ChangePasswordActivity.class);
        // The first two attempts are checked right after save without waiting, so those alerts are
        // already showing when `onSaveClick` returns. First, a new password with no capital letter
        // gets `pass_must_be`. Second, the new and confirm fields differ.
        fill(screen, R.id.editNewPassword, R.id.editConfirmPassword, "Password1", "password2", "password2");
        screen.onSaveClick(null);
        assertEquals(screen.getString(R.string.pass_must_be), alert());
        fill(screen, R.id.editNewPassword, R.id.editConfirmPassword, "Password1", "Password2", "Password3");
        screen.onSaveClick(null);
        assertEquals(screen.getString(R.string.new_pass_confirm_not_match), alert());
        fill(screen, R.id.editNewPassword, R.id.editConfirmPassword, "Wrong1234", "Password2", "Password2");
        screen.onSaveClick(null);
        // A wrong current password is only rejected once the portal answers, so the test polls
        // until the `error_8` alert appears.
        waitFor(() -> screen.getString(R.string.error_8).equals(alert()));
        fill(screen, R.id.editNewPassword, R.id.editConfirmPassword, "Password1", "Password2", "Password2");
        screen.onSaveClick(null);
        press(screen, "ChangePassword", R.id.dialogButton);
        SettingsActivity back = next(screen, SettingsActivity.class);
        click(back, R.id.sign_out);
        LogoutActivity logout = next(back, LogoutActivity.class);
        logout.YesClick(null);
        // Logging in again with the new password reaching PIN creation shows that the change
        // reached the portal and that signing out cleared the stored PIN.
        LoginActivity login = next(logout, LoginActivity.class);
        type(login, R.id.editUsername, "jsmith");
        type(login, R.id.editPassword, "Password2");
        click(login, R.id.login_button);
        next(login, PinCreateActivity.class);
    }

    @Test
    public void changeEmail() {
        SettingsActivity settings = settings();
        click(settings, R.id.change_email);
        ChangeInfoActivity screen = next(settings, ChangeInfoActivity.class);
        fill(screen, R.id.editNewEmail, R.id.editConfirmEmail, "Password1", "john@new", "john@new");
        screen.onSaveClick(null);
        // This address has no dot in its domain and is rejected before any portal call, so the
        // alert is read without waiting.
        assertEquals("Email must be a valid address.", alert());
        fill(screen, R.id.editNewEmail, R.id.editConfirmEmail, "Wrong1234", "john@home.net", "john@home.net");
        screen.onSaveClick(null);
        waitFor(() -> screen.getString(R.string.error_8).equals(alert()));
        fill(screen, R.id.editNewEmail, R.id.editConfirmEmail, "Password1", "john@home.net", "john@home.net");
        screen.onSaveClick(null);
        // The success dialog on this screen uses the same "ChangePassword" tag as the password
        // screen.
        press(screen, "ChangePassword", R.id.dialogButton);
        next(screen, SettingsActivity.class);
        assertEquals("john@home.net", account("jsmith").get("EmailAddress").getAsString());
    }

    @Test
    public void deleteFamilyMember() {
        SettingsActivity settings = settings();
        click(settings, R.id.family_members);
        ManagePatientsActivity screen = next(settings, ManagePatientsActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.patientList);
        // The account starts with exactly one family member row. The primary account holder is
        // shown separately, not in the list.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
        assertEquals("John Smith", ((TextView) screen.findViewById(R.id.primaryAccountText)).getText().toString());
        assertTrue(shows(list, "Mary Smith"));
        assertEquals(View.VISIBLE, list.getVisibility());
        // The right action-menu button switches the list into edit mode, which makes each row's
        // delete image clickable.
        screen.actionMenuActionRight();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(list.getChildAt(0).findViewById(R.id.deleteImage).performClick());
        press(screen, "dialog", R.id.DeleteConfirmButton);
        waitFor(() -> list.getAdapter().getCount() == 0);
        // One entry stays in the account's `Patients` array after the family member row is
        // removed.
        assertEquals(1, account("jsmith").getAsJsonArray("Patients").size());

        // Opened with no family members the list is hidden; adding Mary again shows it with her.
        click(settings, R.id.family_members);
        ManagePatientsActivity none = next(settings, ManagePatientsActivity.class);
        ListView empty = (ListView) none.findViewById(R.id.patientList);
        waitFor(() -> empty.getAdapter() != null);
        // With no family members the list is `INVISIBLE` rather than `GONE`. It must become
        // visible again as soon as a member is added.
        assertEquals(View.INVISIBLE, empty.getVisibility());
        addMember(none, "Smith", "100011", 1972, 7, 4);
        waitFor(() -> empty.getAdapter().getCount() == 1 && empty.getChildCount() == 1);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.VISIBLE, none.findViewById(R.id.family_title).getVisibility());
        assertTrue(shows(empty, "Mary Smith"));

        // More members than fit on the screen, scrolled down: in edit mode each row's delete
        // button deletes the patient it shows, also after an earlier delete.
        for (String id : new String[] {"PT-1003", "PT-1004", "PT-1005", "PT-1006", "PT-1007", "PT-1008", "PT-2001", "PT-3001"}) {
            // The new IDs are appended straight into the portal record, so the next opening of the
            // screen loads nine family members.
            account("jsmith").getAsJsonArray("Patients").add(new JsonPrimitive(id));
        }
        click(settings, R.id.family_members);
        ManagePatientsActivity many = next(settings, ManagePatientsActivity.class);
        ListView rows = (ListView) many.findViewById(R.id.patientList);
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        // Fewer than nine child views means not all rows fit on screen and the `ListView` recycles
        // row views. Delete buttons must therefore follow the patient bound to the recycled row,
        // not its original position.
        assertTrue(rows.getChildCount() < 9);
        many.actionMenuActionRight();
        // Scrolling to position 6 puts a row other than the first at the top. The next delete then
        // targets a row further down, after the list has shifted.
        rows.setSelection(6);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View top = rows.getChildAt(0);
        assertTrue(shows(top, "Paul Green"));
        assertTrue(top.findViewById(R.id.deleteImage).performClick());
        press(many, "dialog", R.id.DeleteConfirmButton);
        waitFor(() -> rows.getAdapter().getCount() == 8 && !shows(rows, "Paul Green"));
        View bottom = rows.getChildAt(rows.getChildCount() - 1);
        assertTrue(shows(bottom, "Karen White"));
        assertTrue(bottom.findViewById(R.id.deleteImage).performClick());
        press(many, "dialog", R.id.DeleteConfirmButton);
        waitFor(() -> rows.getAdapter().getCount() == 7);
        // The expected array shows that the two deleted rows were PT-1008 and PT-3001, with every
        // other ID kept in order.
        assertEquals("[\"PT-1001\",\"PT-1002\",\"PT-1003\",\"PT-1004\",\"PT-1005\",\"PT-1006\",\"PT-1007\",\"PT-2001\"]",
                account("jsmith").getAsJsonArray("Patients").toString());
    }

    private static ShadowFingerprintManager reader(int fingers) {
        // `reader` configures the shadow behind the app's `FingerprintManager` service. Tests must
        // call it before logging in so the login flow sees the hardware and the number of enrolled
        // fingers.
        ShadowFingerprintManager reader = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(fingers);
        return reader;
    }

    @Test
    public void fingerprint() {
        reader(1);
        MainMenuActivity menu = logInWithPin("jsmith", "Password1");
        RxLocalPrefs prefs = RxLocalPrefs.getSharedPrefs(menu);
        // No choice is stored until the user answers the question that appears after login. Its
        // left button stores "t".
        assertNull(prefs.getTouchIDkey());
        press(menu, "touchdialog", R.id.dialogLeftButton);
        assertEquals("t", prefs.getTouchIDkey());
        click(menu, R.id.settings_button);
        SettingsActivity settings = next(menu, SettingsActivity.class);
        Switch toggle = (Switch) settings.findViewById(R.id.switch1);
        assertTrue(toggle.isShown() && toggle.isChecked());
        toggle.setChecked(false);
        // Unchecking the switch opens the "ekko" dialog. Confirm stores "f" and leaves the switch
        // off.
        press(settings, "ekko", R.id.DeleteConfirmButton);
        assertEquals("f", prefs.getTouchIDkey());
        assertFalse(toggle.isChecked());
        toggle.setChecked(true);
        // After the switch is turned back on, cancelling the "ekko" dialog leaves "t" stored and
        // the switch checked.
        press(settings, "ekko", R.id.DeleteCancelButton);
        assertEquals("t", prefs.getTouchIDkey());
        assertTrue(toggle.isChecked());
        // Turned off again after that: the disable dialog asks again.
        toggle.setChecked(false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A new `DisableTouchIDDialogFragment` must appear under the same tag when the switch is
        // turned off a second time.
        assertTrue(settings.getFragmentManager().findFragmentByTag("ekko") instanceof DisableTouchIDDialogFragment);
        press(settings, "ekko", R.id.DeleteConfirmButton);
        assertEquals("f", prefs.getTouchIDkey());
    }

    /** Fingerprint Login on: after a pause the lock screen stays for an unknown finger and opens for a recognised one. */
    @Test
    public void fingerprintUnlocksTheLockScreen() throws Exception {
        ShadowFingerprintManager reader = reader(1);
        // Fingerprint login is accepted first, so locking after a pause offers fingerprint unlock
        // on the PIN screen.
        press(logInWithPin("jsmith", "Password1"), "touchdialog", R.id.dialogLeftButton);
        PinLoginActivity lock = lockAfterPause(Robolectric.buildActivity(MainMenuActivity.class).setup());
        reader.authenticationFails();
        press(lock, "fingerprintdialog", R.id.dialogButtonTop);
        // An unrecognised finger, followed by the top button of the fingerprint dialog, must not
        // dismiss the lock screen. A later successful read must finish it.
        assertFalse(lock.isFinishing());
        reader.authenticationSucceeds();
        assertTrue(lock.isFinishing());
    }

    /** No finger enrolled: yes offers the system setup and leaves the choice open; no turns it off. */
    @Test
    public void fingerprintWithoutEnrolledFinger() {
        reader(0);
        MainMenuActivity menu = logInWithPin("jsmith", "Password1");
        press(menu, "touchdialog", R.id.dialogLeftButton);
        // The second left-button press answers a follow-up dialog under the same tag. That dialog
        // sends the user to the system security settings and records no choice.
        press(menu, "touchdialog", R.id.dialogLeftButton);
        assertEquals(android.provider.Settings.ACTION_SECURITY_SETTINGS, shadowOf(menu).getNextStartedActivity().getAction());
        RxLocalPrefs prefs = RxLocalPrefs.getSharedPrefs(menu);
        assertNull(prefs.getTouchIDkey());
        MainMenuActivity again = launch(MainMenuActivity.class);
        // Launching the menu again asks the question again because nothing was stored. The right
        // button turns fingerprint login off by storing "f".
        press(again, "touchdialog", R.id.dialogRightButton);
        assertEquals("f", prefs.getTouchIDkey());
    }
}
