package com.gallara.rxlocal.ui;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.beacon.BeaconBroadcastReciever;
import com.gallara.rxlocal.reminder.Reminder;
import com.gallara.rxlocal.ui.contactus.ContactActivity;
import com.gallara.rxlocal.ui.fingerprint.SetUpFingerDialogFragment;
import com.gallara.rxlocal.ui.fingerprint.ShowTouchDialogFragment;
import com.gallara.rxlocal.ui.patient.PatientListActivity;
import com.gallara.rxlocal.ui.profile.ProfileActivity;
import com.gallara.rxlocal.ui.reminder.ReminderListActivity;
import com.gallara.rxlocal.ui.settings.SettingsActivity;
import com.gallara.rxlocalmobile.R;
import com.gallara.widgets.MedicationReminderDialogFragment;

/**
 * Home screen after login and PIN: refills, reminders, profile, contact us and settings. Opened
 * with a "reminderID" extra it offers that reminder; otherwise, on a device with a fingerprint
 * reader, it offers fingerprint login until the user has answered.
 */
public class MainMenuActivity extends BaseSecureCustomActionMenuActivity {

    RxLocalPrefs prefs;
    /**
     * The fingerprint dialog on screen; its buttons leave closing it to this activity.
     */
    DialogFragment touchDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        prefs = RxLocalPrefs.getSharedPrefs(this);
        // Beacon monitoring for the signed-in session, under the receiver's own check.
        new BeaconBroadcastReciever().onReceive(this, getIntent());

        // The pharmacy's image as PinCreateActivity stored it: Base64 of the image bytes.
        String image = prefs.getLocationImage();
        if (image != null) {
            // Bytes that do not decode as an image give a null bitmap, which leaves the view
            // empty.
            byte[] bytes = Base64.decode(image, Base64.DEFAULT);
            ((ImageView) findViewById(R.id.pharmacyImage)).setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }

        // Only on a fresh start. After rotation or restore, the fragment manager brings back any
        // dialog that was showing, and showing one again would duplicate it.
        if (savedInstanceState == null) {
            // A reminder extra takes precedence; the fingerprint offer then waits for a later
            // visit.
            if (getIntent().getStringExtra(Reminder.REMINDER_ID_INTENT_EXTRA) != null) {
                new MedicationReminderDialogFragment().show(getFragmentManager(), "reminderdialog");
            } else {
                offerTouchID();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Both side actions are removed, which is why actionMenuActionLeft and
        // actionMenuActionRight do nothing.
        super.removeActionMenuLeft();
        super.removeActionMenuLeftIcon();
        super.removeActionMenuRight();
        super.setActionMenuActionTitleText(getText(R.string.app_name).toString());
        return true;
    }

    @Override
    public void actionMenuActionLeft() {
    }

    @Override
    public void actionMenuActionRight() {
    }

    public void refillClick(View view) {
        startActivity(new Intent(this, PatientListActivity.class));
    }

    public void remindersClick(View view) {
        startActivity(new Intent(this, ReminderListActivity.class));
    }

    public void profileClick(View view) {
        startActivity(new Intent(this, ProfileActivity.class));
    }

    public void contactClick(View view) {
        startActivity(new Intent(this, ContactActivity.class));
    }

    public void settingsClick(View view) {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    private FingerprintManager getFingerprintManager() {
        // FingerprintManager exists only from API 23 (M); earlier devices count as having no
        // reader.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return null;
        return (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
    }

    /**
     * Records whether the device has a reader (Settings shows its switch only then) and asks once:
     * the touch ID key stays unset until the user says yes or no.
     */
    private void offerTouchID() {
        FingerprintManager fingerprintManager = getFingerprintManager();
        boolean supported = fingerprintManager != null && fingerprintManager.isHardwareDetected();
        // Written on every offer as "t" or "f", so the stored support flag follows the current
        // device.
        prefs.setSupportsTouchID(supported ? "t" : "f");
        // Asked only while the key is null, so once any answer is stored the dialog is not offered
        // again.
        if (supported && prefs.getTouchIDkey() == null) {
            showTouchDialog(new ShowTouchDialogFragment());
        }
    }

    private void showTouchDialog(DialogFragment dialog) {
        // Only one touch dialog at a time: the previous one is closed first, e.g. when
        // ShowTouchDialogFragment gives way to SetUpFingerDialogFragment.
        dismissTouchDialog();
        touchDialog = dialog;
        dialog.show(getFragmentManager(), "touchdialog");
    }

    private void dismissTouchDialog() {
        if (touchDialog != null) {
            touchDialog.dismiss();
            touchDialog = null;
        }
    }

    /**
     * Yes to fingerprint login: on with a fingerprint enrolled, otherwise setting one up is
     * offered.
     */
    public void wantTouchID() {
        FingerprintManager fingerprintManager = getFingerprintManager();
        // With no finger enrolled the key stays unset, so the offer returns on the next visit.
        if (fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints()) {
            // "t" is the value PinLoginActivity checks before listening for a finger.
            prefs.setTouchIDkey("t");
            dismissTouchDialog();
        } else {
            showTouchDialog(new SetUpFingerDialogFragment());
        }
    }

    /**
     * Opens the system security settings to enrol a fingerprint; the offer comes again on the next
     * visit, while the key is still unset.
     */
    public void setUpTouchID() {
        dismissTouchDialog();
        startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
    }

    /**
     * Takes the same path as wantTouchID, through the platform FingerprintManager.
     */
    public void wantSamsungTouchID() {
        wantTouchID();
    }

    public void setUpSamsungTouchID() {
        setUpTouchID();
    }
}
