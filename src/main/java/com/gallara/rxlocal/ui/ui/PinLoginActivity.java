package com.gallara.rxlocal.ui.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.ui.BaseActivity;
import com.gallara.rxlocalmobile.R;

/**
 * PIN lock screen that SecureActivityProxy puts over a secure screen resumed after a pause. The
 * right PIN unlocks and returns to that screen; it is not itself secure.
 */
public class PinLoginActivity extends BaseActivity {

    EditText mEditPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_login);
        mEditPin = (EditText) findViewById(R.id.editPin);
    }

    public void onUnlockClick(View view) {
        RxLocalPrefs prefs = RxLocalPrefs.getSharedPrefs(this);
        String pin = mEditPin.getText().toString();
        if (pin.length() > 0 && prefs.isPinValid(pin)) {
            // Unlocking stamps a fresh lock time, so the screen below resumes without a prompt.
            prefs.setLockStatus(false, getActivityName(this));
            hideKeyboard();
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        } else {
            mEditPin.getText().clear();
            SetValidation(mEditPin, false, R.string.pin_incorrect);
            showOkDialog(getString(R.string.invalid_pin), getString(R.string.pin_incorrect));
        }
    }

    /**
     * Back leaves the app instead of uncovering the locked screen.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }
}
