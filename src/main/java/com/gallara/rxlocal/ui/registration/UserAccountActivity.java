/*
 * Collects a username and password for registration and checks them locally. It then asks
 * SecurityService whether the username is free before moving on to ContactInfoActivity. The
 * RegistrationParcel arrives in the launching intent and is passed on under the same key, with the
 * credentials written into it. The right action menu button, labeled Next, starts the check
 * through loadNext.
 */
package com.gallara.rxlocal.ui.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.register.RegistrationParcel;
import com.gallara.rxlocal.service.SecurityService;
import com.gallara.rxlocal.service.contract.security.UsernameUniqueResult;
import com.gallara.rxlocal.ui.BaseCustomActionMenuActivity;
import com.gallara.rxlocal.ui.EmptyTextValidator;
import com.gallara.rxlocalmobile.R;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserAccountActivity extends BaseCustomActionMenuActivity {
    /**
     * Key for reading the incoming registration parcel and for passing it on, so the screens
     * before and after must use it too.
     */
    private static final String ARG_REGISTRATION = "registrationArg";
    @InjectView(R.id.editUsername) EditText mEditUsername;
    @InjectView(R.id.editPassword) EditText mEditPassword;
    @InjectView(R.id.editpasswordRepeat) EditText mEditpasswordRepeat;

    @Inject SecurityService mSecurityService;
    private RegistrationParcel registrationArg;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_useraccount);

        ButterKnife.inject(this);

        RxLocalApp.from(this).inject(this);

        showHomeAsUp();
        getSupportActionBar().setSubtitle(R.string.create_your_account);

        registrationArg = getIntent().getParcelableExtra(ARG_REGISTRATION);

        // One validator instance is shared by all three fields.
        EmptyTextValidator validator = new EmptyTextValidator(getResources().getString(R.string.empty_field_error));
        mEditUsername.setOnEditorActionListener(validator);
        mEditPassword.setOnEditorActionListener(validator);
        mEditpasswordRepeat.setOnEditorActionListener(validator);

    }

    /**
     * Checks every field before returning, marking each through SetValidation. A blank password
     * flags the password field; otherwise a mismatch flags the repeat field. For example, password
     * abc with repeat abd returns false and shows the match error.
     */
    protected boolean Validate() {
        boolean isAllValid = true;
        boolean isUsernameValid;
        String username = mEditUsername.getText().toString();
        // Only an empty username fails; unlike the password, it is not trimmed first.
        isUsernameValid = (username != null) && (!username.equalsIgnoreCase(""));

        SetValidation(mEditUsername, isUsernameValid, getString(R.string.empty_field_error));
        isAllValid = isAllValid & isUsernameValid;
        boolean isPasswordValid = false;
        String password = mEditPassword.getText().toString();
        if (password == null || password.trim().equalsIgnoreCase("")) {
            SetValidation(mEditPassword, isPasswordValid, getString(R.string.empty_field_error));

        } else {
            // The comparison is exact and case-sensitive.
            isPasswordValid = password.equals(mEditpasswordRepeat.getText().toString());

            SetValidation(mEditpasswordRepeat, isPasswordValid, getString(R.string.password_match_error));

        }
        isAllValid = isAllValid & isPasswordValid;

        return isAllValid;
    }

    public void loadNext() {
        if (Validate()) {
            // The parcel is updated before the server answers, so a rejected name is overwritten
            // on the next attempt.
            registrationArg.username = mEditUsername.getText().toString();
            registrationArg.password = mEditPassword.getText().toString();

            showLoading();
            // Only the username is sent at this step; the password stays in the parcel.
            mSecurityService.registerAccountStep2(registrationArg.username, new Callback<UsernameUniqueResult>() {
                @Override public void success(UsernameUniqueResult usernameUniqueResult, Response response) {
                    ((RxLocalApp) getApplication()).reportNetworkPerformance(response);

                    hideLoading();
                    // When the name is not unique and no error is flagged, the taken-name message
                    // is shown and the user stays on this step.
                    if (usernameUniqueResult.isError) {
                        handleError(usernameUniqueResult);
                    } else if (usernameUniqueResult.isUsernameUnique) {
                        loadStep3();
                    } else {
                        handleError(getString(R.string.error_4));
                    }

                }

                @Override public void failure(RetrofitError retrofitError) {
                    hideLoading();
                    handleError(retrofitError);
                }
            });

        }
    }

    /**
     * This screen is not finished, so going back returns to it.
     */
    public void loadStep3() {
        Intent i = new Intent(this, ContactInfoActivity.class);
        i.putExtra(ARG_REGISTRATION, registrationArg);
        startActivity(i);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        super.setActionMenuActionLeftText(getText(R.string.back).toString());
        super.setActionMenuActionTitleText(getText(R.string.registration).toString());
        super.setActionMenuActionRightText(getText(R.string.next).toString());
        return true;
    }

    @Override public void actionMenuActionLeft() {
        goBack();
    }

    @Override public void actionMenuActionRight() {

        loadNext();

    }

}
