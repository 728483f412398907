/*
 * Lets a user request a password reset by username. onCreate inflates the layout, receives
 * SecurityService through Dagger, binds the views and wires a clear-text icon. forgot is reached
 * from onResetClick. It checks that the field is not empty, shows a loading indicator and sends a
 * ForgotRequest. The callback hides the indicator and either shows a success alert or passes the
 * error to handleError.
 */
package com.gallara.rxlocal.ui.forgot;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ResetPasswordActivity extends BaseCustomActionMenuActivity {

    @Inject
    SecurityService securityService;

    @InjectView(R.id.editCurrentUsername)
    EditText mEditCurrentUsername;

    @InjectView(R.id.editCurrentUsernameX)
    ImageView mEditCurrentUsernameX;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.inject, because the views are found in this
        // layout; setListeners comes last because it uses the bound fields.
        setContentView(R.layout.activity_reset_password);
        // Dagger fills securityService here; forgot relies on it being set.
        RxLocalApp.from(this).inject(this);
        ButterKnife.inject(this);
        setListeners();
    }

    public void onResetClick(View view)
    {
        forgot();
    }


    private boolean validate(){
        boolean isValid;
        // TextUtils.isEmpty checks only for null or zero length, so a username of spaces passes.
        isValid = !TextUtils.isEmpty(mEditCurrentUsername.getText());
        // The field is marked valid or invalid on every call, so a field flagged earlier is
        // cleared once it has text.
        SetValidation(mEditCurrentUsername, isValid, null);
        if(!isValid) showOkDialog(getString(R.string.username_required), getString(R.string.enter_user_to_contin));
        return isValid;
    }

    private void completeAndFinish()
    {
        showSuccessAlert(getString(R.string.success), getString(R.string.reset_password_success));
    }

    public void goToHome()
    {
        // Home type Login tells the base activity which home screen to return to.
        goHome(BaseActivity.HomeType.Login);
    }

    //region ActionBar

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        super.removeActionMenuLeftIcon();
        // The left action becomes a "Cancel" text item, and actionMenuActionLeft handles its tap.
        super.setActionMenuActionLeftText("Cancel");
        super.setActionMenuActionLeftTextColor(R.color.white_text_selected_states);
        super.setActionMenuActionTitleText(getText(R.string.reset_password).toString());
        // With the right action removed, actionMenuActionRight has no work and stays empty.
        super.removeActionMenuRight();

        return true;
    }

    @Override
    public void actionMenuActionLeft() {
        goBack();
    }

    @Override
    public void actionMenuActionRight() {
    }

    //endregion

    public void forgot() {
        // If the field is empty, validate has already shown the dialog, so no request is sent and
        // no loading indicator appears.
        if(validate()) {
            showLoading();
            Callback<ServiceResult> cb = new Callback<ServiceResult>() {
                @Override
                public void success(ServiceResult serviceResult, Response response) {
                    ((RxLocalApp)getApplication()).reportNetworkPerformance(response);
                    hideLoading();
                    // A request can succeed at the HTTP level and still carry isError; that case
                    // and transport failures both end in handleError, with different argument
                    // types.
                    if(serviceResult.isError)
                    {
                        handleError(serviceResult);
                    }
                    else
                    {
                        completeAndFinish();
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    hideLoading();
                    handleError(retrofitError);

                }
            };

            ForgotRequest req = new ForgotRequest();
            // The username is sent exactly as typed, with no trimming.
            req.value = mEditCurrentUsername.getText().toString();
            req.forgotRequestType = ForgotRequest.ARG_FORGOT_PASSWORD; //value is the username

            securityService.forgot(req, cb);
        }
    }

    public void setListeners()
    {
        //Listeners
        mEditCurrentUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus always hides the clear icon; gaining focus shows it only when the
                // field has text.
                if(!hasFocus) mEditCurrentUsernameX.setVisibility(View.INVISIBLE);
                else
                {
                    if(!mEditCurrentUsername.getText().toString().equals(""))
                    {
                        mEditCurrentUsernameX.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        mEditCurrentUsername.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Length of at least 1 means non-empty, so the icon shows while there is text and
                // hides once the field is emptied.
                if(mEditCurrentUsername.getText().length() >= 1){
                    mEditCurrentUsernameX.setVisibility(View.VISIBLE);
                }else{
                    mEditCurrentUsernameX.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mEditCurrentUsernameX.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text also fires onTextChanged, which hides the icon as well.
                mEditCurrentUsername.getText().clear();
                mEditCurrentUsernameX.setVisibility(View.INVISIBLE);
            }
        });
    }
}
