/*
 * Recover-username screen. The user types an email, validate checks that it is filled and shaped
 * like an address, and forgot sends a username-type ForgotRequest through SecurityService. The
 * Retrofit callback hides the loading indicator and then either handles an error or shows a
 * success alert. onCreate injects services and views before setListeners, because the listeners
 * dereference mEditEmail and mEditEmailX. A clear icon beside the field follows the field's focus
 * and content.
 */
package com.gallara.rxlocal.ui.forgot;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.service.SecurityService;
import com.gallara.rxlocal.service.contract.ServiceResult;
import com.gallara.rxlocal.service.contract.security.ForgotRequest;
import com.gallara.rxlocal.ui.BaseActivity;
import com.gallara.rxlocal.ui.BaseCustomActionMenuActivity;
import com.gallara.rxlocalmobile.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RecoverUsernameActivity extends BaseCustomActionMenuActivity {

    // Injected Services
    @Inject SecurityService securityService;

    // UI Members
    @InjectView(R.id.editEmail) EditText mEditEmail;
    @InjectView(R.id.editEmailX) ImageView mEditEmailX;

    // Methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_username);
        // Services are injected first, then views; both must finish before setListeners, which
        // uses the injected views.
        RxLocalApp.from(this).inject(this);
        ButterKnife.inject(this);
        setListeners();
    }

    /**
     * Entry point for the request action; the View argument is not used.
     */
    public void onRequestClick(View view) {
        forgot();
    }

    private boolean validate() {

        String email = mEditEmail.getText().toString();

        Pattern p = Pattern.compile(".+@.+\\.[a-z]+");
        Matcher m = p.matcher(email);
        boolean isValidEmail = m.matches();
        boolean isEmailFilled;
        // Empty input fails both checks, since the pattern needs at least one character on each
        // side of the @. Only the empty case gets the required-email dialog; any other failure
        // gets the invalid-email dialog.
        if (!mEditEmail.getText().toString().equalsIgnoreCase("")) {
            isEmailFilled = true;
        } else {
            isEmailFilled = false;
        }

        SetValidation(mEditEmail, isEmailFilled, null);
        if (!isEmailFilled) {
            showOkDialog(getString(R.string.email_required), getString(R.string.enter_email_to_contin));
        } else if (!isValidEmail) {
            showOkDialog(getString(R.string.email_invalid), getString(R.string.enter_valid_email));
        }
        // SetValidation runs twice, first with the filled result and then with the format result.
        // The method returns the format result alone, which already covers the empty case.
        SetValidation(mEditEmail, isValidEmail, null);

        return isValidEmail;
    }

    private void completeAndFinish() {
        // Only shows a success alert; nothing here finishes the activity.
        showSuccessAlert(getString(R.string.success), getString(R.string.recover_username_success));

    }

    public void goToHome() {
        goHome(BaseActivity.HomeType.Login);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        super.removeActionMenuLeftIcon();
        super.setActionMenuActionLeftText("Cancel");
        super.setActionMenuLeftTextColor(R.color.white_text_selected_states);
        super.setActionMenuActionTitleText(getText(R.string.recover_username).toString());
        super.removeActionMenuRight();
        return true;
    }

    @Override
    public void actionMenuActionLeft() {
        goBack();
    }

    @Override
    public void actionMenuActionRight() {
        // noop
    }

    public void forgot() {
        // The loading indicator appears only after validation passes, and both callback paths hide
        // it before handling the result.
        if (validate()) {
            showLoading();
            Callback<ServiceResult> cb = new Callback<ServiceResult>() {
                @Override
                public void success(final ServiceResult serviceResult, Response response) {
                    ((RxLocalApp) getApplication()).reportNetworkPerformance(response);
                    hideLoading();
                    // A response with isError set is treated as an error even though the network
                    // call itself succeeded.
                    if (serviceResult.isError) {

                        handleError(serviceResult);

                    } else {

                        completeAndFinish();

                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    hideLoading();
                    handleError(retrofitError);
                }
            };
            ForgotRequest request = new ForgotRequest();

            // Must be the resend username
            request.value = mEditEmail.getText().toString();
            // The text is sent exactly as typed, with no trimming, and the request type marks it
            // as a username lookup.
            request.forgotRequestType = ForgotRequest.ARG_FORGOT_USERNAME;

            securityService.forgot(request, cb);
        }
    }

    public void setListeners() {
        mEditEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Losing focus always hides the clear icon; gaining focus shows it only if the
                // field already holds text.
                if (!hasFocus) {
                    mEditEmailX.setVisibility(View.INVISIBLE);

                } else {
                    if (!mEditEmail.getText().toString().equals("")) {
                        mEditEmailX.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

        mEditEmail.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit reapplies the rule: one or more characters shows the icon, and zero
                // hides it.
                if (mEditEmail.getText().length() >= 1) {
                    mEditEmailX.setVisibility(View.VISIBLE);

                } else {
                    mEditEmailX.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEditEmailX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with length 0, which hides the icon; the
                // next line then hides it directly as well.
                mEditEmail.getText().clear();
                mEditEmailX.setVisibility(View.INVISIBLE);
            }
        });
    }
}
