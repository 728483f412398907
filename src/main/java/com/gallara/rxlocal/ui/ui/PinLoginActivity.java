package com.gallara.rxlocal.ui.ui;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.View;
import android.widget.EditText;

import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.ui.BaseActivity;
import com.gallara.rxlocal.ui.fingerprint.FingerPrintTryAgainDialogFragment;
import com.gallara.rxlocalmobile.R;

/**
 * PIN lock screen that SecureActivityProxy puts over a secure screen resumed after a pause. The
 * right PIN unlocks and returns to that screen; it is not itself secure. With Fingerprint Login on
 * and a finger enrolled, a recognised finger unlocks too while the screen is up.
 */
public class PinLoginActivity extends BaseActivity {

    EditText mEditPin;
    /**
     * Cancels the fingerprint listening when the screen goes; null while not listening.
     */
    CancellationSignal mFingerprintSignal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_login);
        mEditPin = (EditText) findViewById(R.id.editPin);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // FingerprintManager needs API 23; earlier devices unlock with the PIN alone.
        FingerprintManager fingerprintManager = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? null
                : (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        // Listens only if the user chose fingerprint login ("t", stored by MainMenuActivity) and a
        // finger is still enrolled.
        if ("t".equals(RxLocalPrefs.getSharedPrefs(this).getTouchIDkey()) && fingerprintManager != null
                && fingerprintManager.hasEnrolledFingerprints()) {
            mFingerprintSignal = new CancellationSignal();
            // A null handler delivers callbacks on the main thread, where unlock may finish this
            // activity.
            fingerprintManager.authenticate(null, mFingerprintSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    unlock();
                }

                @Override
                public void onAuthenticationFailed() {
                    // Each unrecognised finger shows the retry dialog while listening goes on.
                    new FingerPrintTryAgainDialogFragment().show(getFragmentManager(), "fingerprintdialog");
                }
            }, null);
        }
    }

    @Override
    protected void onPause() {
        // Cancelled on pause so a late match cannot finish a hidden screen; onResume starts
        // listening again.
        if (mFingerprintSignal != null) {
            mFingerprintSignal.cancel();
            mFingerprintSignal = null;
        }
        super.onPause();
    }

    public void onUnlockClick(View view) {
        RxLocalPrefs prefs = RxLocalPrefs.getSharedPrefs(this);
        String pin = mEditPin.getText().toString();
        // An empty PIN is refused before isPinValid is asked.
        if (pin.length() > 0 && prefs.isPinValid(pin)) {
            unlock();
        } else {
            // A wrong PIN is cleared so the next try starts from an empty field.
            mEditPin.getText().clear();
            SetValidation(mEditPin, false, R.string.pin_incorrect);
            showOkDialog(getString(R.string.invalid_pin), getString(R.string.pin_incorrect));
        }
    }

    private void unlock() {
        // Unlocking stamps a fresh lock time, so the screen below resumes without a prompt.
        RxLocalPrefs.getSharedPrefs(this).setLockStatus(false, getActivityName(this));
        hideKeyboard();
        finish();
        // Only a fade-out, with no enter animation for the screen underneath.
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    /**
     * Back leaves the app instead of uncovering the locked screen.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }
}
