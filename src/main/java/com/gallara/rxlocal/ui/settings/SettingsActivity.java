/*
 * Shows account settings: it restores a toggle from stored preferences and starts other screens
 * from six click handlers. onCreate inflates the layout, binds the clicks, injects its fields and
 * can show a confirmation when it is opened with the PIN_CHANGE extra set to true. The toggle's
 * state comes from a key saved through setTouchIDkey, and whether it is shown comes from
 * getSupportsTouchID. Each user change writes "t" or "f" and opens an enable or disable dialog.
 * The DialogShown flag then blocks further dialogs until setTouchIdEnabled or setTouchIdDisabled
 * clears it.
 */
package com.gallara.rxlocal.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallara.rxlocal.AppConfig;
import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.service.LocationService;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;
import com.gallara.rxlocal.ui.registration.StateListActivity;
import com.gallara.rxlocalmobile.R;

import javax.inject.Inject;

public class SettingsActivity extends BaseSecureCustomActionMenuActivity {

    @Inject
    LocationService mLocationService;

    @Inject
    AppConfig mAppConfig;

    /**
     * Boolean intent extra; when it is true, onCreate shows the PIN-updated dialog.
     */
    public final static String PIN_CHANGE = "pinChange";
    RxLocalPrefs prefs;
    Boolean pinChange;
    Boolean initialLogin = true;
    /**
     * Set when a dialog opens and cleared again by setTouchIdEnabled or setTouchIdDisabled, so a
     * single toggle change opens at most one dialog.
     */
    Boolean DialogShown = false;
    Switch toggle;
    TextView touchID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        showHomeAsUp();
        // Binding must follow setContentView, because the click targets exist only after
        // inflation.
        ButterKnife.inject(this);
        RxLocalApp.from(this).inject(this);
        touchID = (TextView)findViewById(R.id.touch_id);

        prefs = RxLocalPrefs.getSharedPrefs(this);

        Intent intent = getIntent();
        // The extra defaults to false, so the dialog appears only when a caller sets it.
        pinChange = intent.getBooleanExtra(PIN_CHANGE, false);
        if(pinChange) {
            pinChangeAlert();
        }

        // The stored state is applied before the listener below is attached, so restoring it
        // neither writes prefs nor opens a dialog. A value of "t" checks the switch, any other
        // non-null value unchecks it, and a null key disables it.
        toggle = (Switch) findViewById(R.id.switch1);

        //Disable toggle if Touch ID has not been set yet.
        if(prefs.getTouchIDkey() != null) {
            if(prefs.getTouchIDkey().equals("t")) {
                toggle.setChecked(true);
            }
            else {
                toggle.setChecked(false);
            }
        }
        else {
            toggle.setEnabled(false);
        }

        //Hide toggle if device does not support Touch ID
        if(prefs.getSupportsTouchID() != null) {
            // The toggle and its label are hidden when the stored value is null or "f" in either
            // case; any other value keeps them visible.
            if(prefs.getSupportsTouchID().equalsIgnoreCase("f")) {
                toggle.setVisibility(View.GONE);
                touchID.setVisibility(View.GONE);
            }
        }
        else {
            toggle.setVisibility(View.GONE);
            touchID.setVisibility(View.GONE);
        }

        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each change is written to prefs at once, whether or not a dialog follows.
                if(isChecked) {
                    prefs.setTouchIDkey("t");
                    if(!DialogShown) {
                        DialogShown = true;
                        showEnabledDialogFragment();
                    }
                }
                else {
                    prefs.setTouchIDkey("f");
                    if(!DialogShown) {
                        DialogShown = true;
                        // Unchecking shows the disable dialog, also after a dialog result has
                        // reset initialLogin.
                        if(initialLogin) {
                            showDisabledDialogFragment();
                        }
                        else {
                            showDisabledDialogFragment();
                        }
                    }
                }
            }
        });
    }

    public void showEnabledDialogFragment() {
        EnableTouchIDDialogFragment newFragment = new EnableTouchIDDialogFragment();
        newFragment.show(getFragmentManager(), "ekko");
    }

    public void hideEnabledDialogFragment() {
        EnableTouchIDDialogFragment newFragment = new EnableTouchIDDialogFragment();
        newFragment.isHidden();
    }

    public void showDisabledDialogFragment() {
        DisableTouchIDDialogFragment newFragment = new DisableTouchIDDialogFragment();
        newFragment.show(getFragmentManager(), "ekko");
    }

    /**
     * Calling setChecked while DialogShown is still true makes any listener call write the pref
     * but skip the dialog. The flag is cleared only afterwards, so the next user change can open a
     * dialog again.
     */
    public void setTouchIdEnabled() {
        toggle.setChecked(true);
        initialLogin = false;
        DialogShown = false;
    }

    /**
     * Mirrors setTouchIdEnabled: it unchecks the toggle, which stores "f", before clearing the
     * dialog guard.
     */
    public void setTouchIdDisabled() {
        toggle.setChecked(false);
        initialLogin = false;
        DialogShown = false;
    }

    private void pinChangeAlert() {
        showOkDialog(getString(R.string.pin_updated), getString(R.string.successfully_updated_pin));
    }

    @OnClick(R.id.change_pharm)
    public void onChangePharmClick(View view) {
        changePharm();
    }

    private void changePharm() {
        Intent intent = new Intent(this, StateListActivity.class);
        // StateListActivity receives this action string, which marks the launch as a location
        // change.
        intent.setAction("action_change_location");
        startActivity(intent);
    }

    @OnClick(R.id.family_members)
    public void onFamilyClick(View view) {
        managePatients();
    }

    private void managePatients() {
        Intent i = new Intent(this, ManagePatientsActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.change_pin)
    public void onChangePinClick(View view) {
        changePin();
    }

    private void changePin() {
        Intent i = new Intent(this, ChangePinActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.change_password)
    public void onChangePasswordClick(View view) {
        changePassword();
    }

    private void changePassword() {
        Intent i = new Intent(this, ChangePasswordActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.change_email)
    public void onChangeEmailClick(View view) {
        changeInfo();
    }

    private void changeInfo() {
        Intent intent = new Intent(this, ChangeInfoActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.sign_out)
    public void onSignOutClick(View view) {
        // Sign-out is handled through the base class logOut with true.
        logOut(true);
    }

    /**
     * The title is set, the right action is removed and the left action is styled as a blue back
     * arrow. Returning true keeps the menu shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        super.setActionMenuActionTitleText(getText(R.string.settings).toString());
        super.removeActionMenuRight();
        super.setActionMenuActionLeftText(getText(R.string.back).toString());
        super.setBlueBackArrowPressedColors();
        super.setActionMenuActionTextColor(R.color.theme_primary);
        super.setActionMenuLeftIcon(R.drawable.ic_blue_back_arrow);

        return true;
    }

    @Override
    public void actionMenuActionLeft() {
            goBack();
    }

    /**
     * The right action is left empty because onCreateOptionsMenu removes it.
     */
    @Override
    public void actionMenuActionRight() {
    }

}
