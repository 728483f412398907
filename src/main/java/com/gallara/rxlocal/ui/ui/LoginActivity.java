package com.gallara.rxlocal.ui.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.crashlytics.android.Crashlytics;
import com.gallara.rxlocal.AppConfig;
import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.auth.TermsOfUseActivity;
import com.gallara.rxlocal.security.SecurityPerson;
import com.gallara.rxlocal.service.SecurityService;
import com.gallara.rxlocal.service.contract.security.UserCredentials;
import com.gallara.rxlocal.ui.BaseActivity;
import com.gallara.rxlocal.ui.MainMenuActivity;
import com.gallara.rxlocal.ui.forgot.ForgotActivityUorP;
import com.gallara.rxlocal.ui.registration.StateListActivity;
import com.gallara.rxlocal.ui.settings.ChangePasswordActivity;
import com.gallara.rxlocalmobile.R;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Launcher and login screen. A valid login stores the token, logon name and location, then goes
 * through terms of use and a password reset where the server asks for them, and on to PIN
 * creation (no PIN yet) or the main menu.
 */
public class LoginActivity extends BaseActivity {

    @Inject
    SecurityService mSecurityService;

    @Inject
    AppConfig mAppConfig;

    EditText mEditUsername;
    EditText mEditPassword;

    /**
     * The person and password of the login in progress, kept while the terms of use are shown.
     */
    private SecurityPerson mPerson;
    private String mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RxLocalPrefs prefs = RxLocalPrefs.getSharedPrefs(this);
        // A signed-in user with a PIN goes straight on; the main menu asks for the PIN.
        if (prefs.getIsLoggedIn() && prefs.getSecurityToken() != null) {
            goToMainMenu();
            return;
        }

        setContentView(R.layout.activity_login);
        // Injection comes after the early return, so both injected fields stay null when this
        // screen hands straight on to the main menu.
        RxLocalApp.from(this).inject(this);

        mEditUsername = (EditText) findViewById(R.id.editUsername);
        mEditPassword = (EditText) findViewById(R.id.editPassword);

        // The last logon name fills in the username box.
        mEditUsername.setText(prefs.getLogonName());
    }

    public void onLoginClick(View view) {
        String username = mEditUsername.getText().toString();
        String password = mEditPassword.getText().toString();

        // The username needs a non-space character; the password is taken as typed, spaces
        // included.
        boolean isUsernameValid = !TextUtils.isEmpty(username.trim());
        boolean isPasswordValid = !TextUtils.isEmpty(password);
        SetValidation(mEditUsername, isUsernameValid, R.string.empty_field_error);
        SetValidation(mEditPassword, isPasswordValid, R.string.empty_field_error);

        // Both fields are marked, but only the first missing one gets a dialog, username first.
        if (!isUsernameValid)
            showOkDialog(getString(R.string.username_required), getString(R.string.enter_user_to_contin));
        else if (!isPasswordValid)
            showOkDialog(getString(R.string.password_required), getString(R.string.enter_pass_to_contin));
        else
            login(username, password);
    }

    public void onForgotClick(View view) {
        startActivity(new Intent(this, ForgotActivityUorP.class));
    }

    /**
     * Registration starts with choosing the pharmacy; no action means a new account.
     */
    public void onRegisterClick(View view) {
        startActivity(new Intent(this, StateListActivity.class));
    }

    private void login(String username, final String password) {
        hideKeyboard();
        showLoading();

        RxLocalPrefs prefs = RxLocalPrefs.getSharedPrefs(this);
        // Only a custom app sends its site ID; otherwise null goes in its place.
        String siteId = mAppConfig.isCustomApp() ? Integer.toString(mAppConfig.siteId) : null;
        UserCredentials credentials = new UserCredentials(username, password, prefs.getDeviceId(), siteId);

        mSecurityService.validateCredentials(credentials, new Callback<SecurityPerson>() {
            @Override
            public void success(SecurityPerson securityPerson, Response response) {
                ((RxLocalApp) getApplication()).reportNetworkPerformance(response);
                hideLoading();
                // A successful reply can still carry isError, which goes to handleError like a
                // network failure.
                if (securityPerson.isError) {
                    handleError(securityPerson);
                } else {
                    onLoggedIn(securityPerson, password);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                hideLoading();
                handleError(retrofitError);
            }
        });
    }

    private void onLoggedIn(SecurityPerson person, String password) {
        RxLocalPrefs prefs = RxLocalPrefs.getSharedPrefs(this);
        prefs.setSecurityToken(person.securityToken);
        // Falls back to the typed username when the server sends no logon name.
        prefs.setLogonName(person.logonName != null ? person.logonName : mEditUsername.getText().toString());
        prefs.setLocation(person.location);
        prefs.setRequiresAcceptanceOfTermsOfUse(person.requiresAcceptanceOfTermsOfUse);
        try {
            // A missing package info is only logged; the login goes on without a stored version.
            prefs.setAppVersionID(Integer.toString(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            Crashlytics.logException(e);
        }

        // Kept for onActivityResult and proceed. If the activity is recreated it is lost, and the
        // null check in onActivityResult then skips proceed.
        mPerson = person;
        mPassword = password;

        if (person.requiresAcceptanceOfTermsOfUse) {
            startActivityForResult(new Intent(this, TermsOfUseActivity.class), TermsOfUseActivity.RES_TERMS_ACCEPTED);
        } else {
            proceed();
        }
    }

    /**
     * Declined terms leave the user on the login screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, or a person lost to recreation, leaves the user on this screen.
        if (requestCode == TermsOfUseActivity.RES_TERMS_ACCEPTED && resultCode == Activity.RESULT_OK && mPerson != null) {
            RxLocalPrefs.getSharedPrefs(this).setRequiresAcceptanceOfTermsOfUse(false);
            proceed();
        }
    }

    /**
     * A password reset keeps this screen below, so the user signs in again with the new password.
     */
    private void proceed() {
        // Needs mPerson set, which onLoggedIn does before either path reaches here.
        if (mPerson.requiresPasswordReset) {
            Intent intent = new Intent(this, ChangePasswordActivity.class);
            intent.putExtra(ChangePasswordActivity.PASSWORD_RESET, true);
            // The password just used travels as the temporary password for the change screen.
            intent.putExtra(ChangePasswordActivity.TEMP_PASSWORD, mPassword);
            // Cleared so the old password is gone from the form when the user comes back here.
            mEditPassword.getText().clear();
            startActivity(intent);
        } else if (!RxLocalPrefs.getSharedPrefs(this).getIsLoggedIn()) {
            // PinCreateActivity sets the PIN and the logged-in flag together; signing out clears
            // both.
            startActivity(new Intent(this, PinCreateActivity.class));
            // Finished, so back from PIN creation does not return to login.
            finish();
        } else {
            goToMainMenu();
        }
    }

    private void goToMainMenu() {
        Intent intent = new Intent(this, MainMenuActivity.class);
        // NEW_TASK with CLEAR_TASK empties the task, so back from the main menu cannot reach this
        // screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
