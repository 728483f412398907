/*
 * Drives device authorization end to end against the test portal. authorize() goes from the main
 * menu through the unauthorized-device dialog to the identity screen. sendCode() then picks a
 * contact way and confirms the sent dialog to reach the access code screen. The tests chain these
 * two helpers, and the portal's data decides which accounts offer contact ways and which code is
 * sent. They check that a right code stores the authorized patient and still works after
 * preferences are cleared, that a wrong code stores nothing, and that an account with no way to
 * get a code is shown the pharmacy's contact screen.
 */
package com.gallara.rxlocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.gallara.rxlocal.ui.MainMenuActivity;
import com.gallara.rxlocal.ui.patient.PatientListActivity;
import com.gallara.rxlocal.ui.ui.deviceAuth.DeviceAuthAccessCodeActivity;
import com.gallara.rxlocal.ui.ui.deviceAuth.DeviceAuthUnavailableActivity;
import com.gallara.rxlocal.ui.ui.deviceAuth.DeviceAuthVerifyIdentityActivity;
import com.gallara.rxlocalmobile.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

public class DeviceAuthTest extends AppTestBase {

    /** Main menu -> patient list (301) -> Authorize; returns the identity screen. */
    private DeviceAuthVerifyIdentityActivity authorize(String user) {
        MainMenuActivity menu = logInWithPin(user, "Password1");
        menu.refillClick(null);
        PatientListActivity list = next(menu, PatientListActivity.class);
        // The dialog appears only after the patient list's request is answered, so the test waits
        // for it rather than reading it at once.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Matching the unauthorized-device message proves this is that dialog and not some other
        // alert.
        assertEquals(list.getString(R.string.unauthorized_device), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return next(list, DeviceAuthVerifyIdentityActivity.class);
    }

    /** Chooses the way in the given row, confirms the sent dialog; returns the access code screen. */
    private DeviceAuthAccessCodeActivity sendCode(DeviceAuthVerifyIdentityActivity verify, int row) {
        ListView ways = (ListView) verify.findViewById(R.id.lvContactOptions);
        waitFor(() -> ways.getAdapter() != null);
        // In these tests row 0 sends the code by email and row 1 by SMS, so only those two rows
        // are valid arguments.
        assertEquals(2, ways.getAdapter().getCount());
        // The current latest dialog is kept so the wait below can tell when the item click opens a
        // new one; a null check would pass at once while an older dialog is still recorded.
        AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(ways).performItemClick(row);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != sent);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return next(verify, DeviceAuthAccessCodeActivity.class);
    }

    @Test
    public void codeSentBySmsAuthorizesTheDeviceAndTheFamilyListLoads() throws Exception {
        DeviceAuthAccessCodeActivity code = sendCode(authorize("dmiller"), 1);
        // The last message the portal sent must name the account's phone number, which shows that
        // row 1 chose SMS.
        assertTrue(portal.sentMessages().get(portal.sentMessages().size() - 1).contains("2175550115"));
        // Types whatever code the portal generated, so the test never depends on a fixed code.
        type(code, R.id.editAccessCode, portal.lastCode());
        click(code, R.id.submit_button);
        PatientListActivity list = next(code, PatientListActivity.class);
        // The first patient stored as authorized for the device must be the account's own portal
        // patient ID.
        assertEquals("PT-1006", RxLocalPrefs.getSharedPrefs(code).getAuthorizedPatientsForDevice().get(0).pioneerPersonId);
        TextView name = (TextView) list.findViewById(R.id.primaryAccountText);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("David Miller", name.getText().toString());

        // Signed out and started again, the app keeps the device's ID, so the device stays authorized.
        RxLocalPrefs.getSharedPrefs(code).clear();
        // Singletons are dropped as well as preferences, so the second login starts with no state
        // in memory and relies only on what the app kept.
        dropSingletons();
        MainMenuActivity menu = logInWithPin("dmiller", "Password1");
        menu.refillClick(null);
        // Reaching a filled family list, instead of the unauthorized-device dialog, shows the
        // device is still authorized.
        TextView again = (TextView) next(menu, PatientListActivity.class).findViewById(R.id.primaryAccountText);
        waitFor(() -> again.getText().length() > 0);
        assertEquals("David Miller", again.getText().toString());
    }

    @Test
    public void wrongCodeIsRefusedWithThePortalsError() {
        DeviceAuthAccessCodeActivity code = sendCode(authorize("dmiller"), 0);
        // The code went to the account's email address, so row 0 chose email.
        assertTrue(portal.sentMessages().get(portal.sentMessages().size() - 1).contains("dmiller@mail.example"));
        // A one-character code that cannot match the code the portal generated.
        type(code, R.id.editAccessCode, "1");
        // Kept so the wait below can recognise the error dialog as a new one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(code, R.id.submit_button);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        assertEquals("The access code is not valid.", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialogMessage)).getText().toString());
        // A refused code leaves no authorized patient stored and starts no further screen.
        assertTrue(RxLocalPrefs.getSharedPrefs(code).getAuthorizedPatientsForDevice().isEmpty());
        assertNull(shadowOf(code).getNextStartedActivity());
    }

    @Test
    public void withoutAWayToSendACodeThePharmacyContactIsShown() {
        // This account has no contact way, so the identity screen moves on to the unavailable
        // screen instead of listing options.
        DeviceAuthUnavailableActivity contact = next(authorize("pgreen"), DeviceAuthUnavailableActivity.class);
        TextView phone = (TextView) contact.findViewById(R.id.pharmPhone);
        waitFor(() -> phone.getText().length() > 0);
        assertEquals("Lakeshore Pharmacy", ((TextView) contact.findViewById(R.id.pharmName)).getText().toString());
        // The application's shadow records activities started from any context, including the dial
        // intent the phone click starts.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        click(contact, R.id.pharmPhone);
        assertEquals("tel:312-555-0300", app.getNextStartedActivity().getDataString());
        // Robolectric resolves no activity for an email intent unless one is registered, so a fake
        // mail app is added for the send intent before the email field is clicked.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail";
        mailApp.activityInfo.name = "mail.Compose";
        shadowOf(contact.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("message/rfc822"), mailApp);
        click(contact, R.id.pharmEmail);
        // The pharmacy's address is passed as the first entry of the recipients extra.
        assertEquals("lakeshore@pharmacy.example", app.getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
