/*
 * Runs the registration step that collects a username and an email typed twice, checks them
 * locally, asks the security service whether the username is free, and then opens the password
 * step. onCreate has to bind the views and inject the service before setListeners runs, because
 * every listener and handler uses those fields. The image beside each field clears it when
 * clicked. It shows once the field has text, and hides when the field empties or loses focus. The
 * prev/next labels move focus between the three fields. The registration parcel from the launching
 * intent is filled in by loadNext and handed on unchanged in every other respect.
 */
package com.gallara.rxlocal.ui.registration;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.register.RegistrationParcel;
import com.gallara.rxlocal.service.SecurityService;
import com.gallara.rxlocal.service.contract.security.UsernameUniqueResult;
import com.gallara.rxlocal.ui.BaseCustomActionMenuActivity;
import com.gallara.rxlocal.ui.EmptyTextValidator;
import com.gallara.rxlocalmobile.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class UsernameCreateActivity extends BaseCustomActionMenuActivity {
    /**
     * Extra key used both to read the incoming parcel and to pass it on to PasswordCreateActivity.
     */
    private static final String ARG_REGISTRATION = "registrationArg";
    /**
     * Null if the launching intent carried no parcel under ARG_REGISTRATION; loadNext writes into
     * it, so it must be present by then.
     */
    private RegistrationParcel registrationArg;
    /**
     * Filled by the Dagger adapter when RxLocalApp injects this activity in onCreate; null before
     * that call.
     */
    @Inject
    SecurityService mSecurityService;
    @InjectView(R.id.editUsername)EditText mEditUsername;
    @InjectView(R.id.editEmail)EditText mEditEmail;
    @InjectView(R.id.editEmailConfirm)EditText mEditEmailConfirm;
    @InjectView(R.id.editUsernameX) ImageView mEditUsernameX;
    @InjectView(R.id.editEmailX) ImageView mEditEmailX;
    @InjectView(R.id.editEmailConfirmX) ImageView mEditEmailConfirmX;
    @InjectView(R.id.prev_button) TextView prev;
    @InjectView(R.id.next_button) TextView next;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before ButterKnife.inject, or the view lookups find nothing and
        // throw.
        super.setContentView(R.layout.activity_register_username);
        ButterKnife.inject(this);
        RxLocalApp.from(this).inject(this);
        showHomeAsUp();
        registrationArg = getIntent().getParcelableExtra(ARG_REGISTRATION);
        // One validator instance is shared by all three fields and reports the same empty-field
        // message for each.
        EmptyTextValidator emptyTextValidator = new EmptyTextValidator(getResources().getString(R.string.empty_field_error));
        mEditUsername.setOnEditorActionListener(emptyTextValidator);
        mEditEmail.setOnEditorActionListener(emptyTextValidator);
        mEditEmailConfirm.setOnEditorActionListener(emptyTextValidator);

        setListeners();
    }

    public void setListeners(){
        mEditUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // prev is tinted light blue only while the username field has focus, and next only
                // while the confirm field has focus; leaving either field restores white.
                if(!hasFocus){
                    prev.setTextColor(getResources().getColor(R.color.white));
                    mEditUsernameX.setVisibility(View.INVISIBLE);
                }
                else {
                    prev.setTextColor(getResources().getColor(R.color.light_blue));
                    // Gaining focus shows the clear image only when text is already present. An
                    // empty focused field keeps it hidden until the text watcher sees a first
                    // character.
                    if(!mEditUsername.getText().toString().equals("")){
                        mEditUsernameX.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        mEditEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    mEditEmailX.setVisibility(View.INVISIBLE);
                }
                else {
                    if(!mEditEmail.getText().toString().equals("")){
                        mEditEmailX.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        mEditEmailConfirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    next.setTextColor(getResources().getColor(R.color.white));
                    mEditEmailConfirmX.setVisibility(View.INVISIBLE);
                }
                else {
                    next.setTextColor(getResources().getColor(R.color.light_blue));
                    if(!mEditEmailConfirm.getText().toString().equals("")){
                        mEditEmailConfirmX.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        mEditUsername.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after){
            }
            public void onTextChanged(CharSequence s, int start, int before, int count){
                // Reads the field rather than s; both hold the same text. Deleting the last
                // character leaves length 0 and hides the image even while the field is focused.
                if(mEditUsername.getText().length() >= 1){
                    mEditUsernameX.setVisibility(View.VISIBLE);
                }
                else {
                    mEditUsernameX.setVisibility(View.INVISIBLE);
                }
            }
            public void afterTextChanged(Editable s) {
            }
        });

        mEditEmail.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after){
            }
            public void onTextChanged(CharSequence s, int start, int before, int count){
                if(mEditEmail.getText().length() >= 1){
                    mEditEmailX.setVisibility(View.VISIBLE);
                }
                else {
                    mEditEmailX.setVisibility(View.INVISIBLE);
                }
            }
            public void afterTextChanged(Editable s) {
            }
        });

        mEditEmailConfirm.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after){
            }
            public void onTextChanged(CharSequence s, int start, int before, int count){
                if(mEditEmailConfirm.getText().length() >= 1){
                    mEditEmailConfirmX.setVisibility(View.VISIBLE);
                }
                else {
                    mEditEmailConfirmX.setVisibility(View.INVISIBLE);
                }
            }
            public void afterTextChanged(Editable s) {
            }
        });

        mEditUsernameX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the text watcher, which hides the image too.
                mEditUsername.getText().clear();
                mEditUsernameX.setVisibility(View.INVISIBLE);
            }
        });

        mEditEmailX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditEmail.getText().clear();
                mEditEmailX.setVisibility(View.INVISIBLE);
            }
        });

        mEditEmailConfirmX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditEmailConfirm.getText().clear();
                mEditEmailConfirmX.setVisibility(View.INVISIBLE);
            }
        });
    }

    @OnClick(R.id.next_button)
    public void onNextClick(View v){
        // Moves focus one field forward. On the confirm field, or when neither earlier field has
        // focus, nothing happens; this handler never submits the form.
        if(getCurrentFocus()==mEditUsername) {
            mEditEmail.requestFocus();
        }
        else if(getCurrentFocus()==mEditEmail) {
            mEditEmailConfirm.requestFocus();
        }
    }

    @OnClick(R.id.prev_button)
    public void onPrevClick(View v){
        // Mirrors onNextClick backwards; on the username field it does nothing.
        if(getCurrentFocus()==mEditEmail) {
            mEditUsername.requestFocus();
        }
        else if(getCurrentFocus()==mEditEmailConfirm) {
            mEditEmail.requestFocus();
        }
    }

    /**
     * All three checks run even after one fails, so SetValidation marks every field. Their results
     * are ANDed into isFormValid, and a single dialog is shown when any check fails.
     */
    protected boolean Validate(){

        boolean isFormValid = true;
        String tempString;
        boolean validation;
        boolean isEmailValid;

        {
            tempString = mEditUsername.getText().toString();
            validation = true;

            // Only an empty string fails; a username of spaces passes this check.
            if ((tempString == null) || tempString.equalsIgnoreCase(""))
                validation = false;
            SetValidation(mEditUsername, validation, null);
            isFormValid &= validation;
        }
        {
            tempString = mEditEmail.getText().toString();
            // The local part is dot-separated runs of letters, digits, underscore or hyphen. The
            // domain must end in a dot followed by at least two letters, so a domain with no dot
            // fails.
            Pattern pattern = Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$");
            Matcher matcher = pattern.matcher(tempString);
            validation = matcher.matches();
            isEmailValid = validation;
            SetValidation(mEditEmail, validation, null);
            isFormValid &= validation;
        }
        {
            String compare1 = mEditEmail.getText().toString();
            String compare2 = mEditEmailConfirm.getText().toString();
            // Exact, case-sensitive comparison made whatever the email check found. Two identical
            // invalid entries pass here but fail the pattern check above.
            validation = (compare1.equals(compare2));
            SetValidation(mEditEmailConfirm, validation, null);
            isFormValid &= validation;
        }

        if(!isFormValid){
            String usernameMessage = getString(R.string.username_required);
            String createUsernameMessage = getString(R.string.create_username);
            String invalidEmailMessage = getString(R.string.email_invalid);
            String enterEmailMessage = getString(R.string.enter_valid_email);
            String emailNoMatchMessage = getString(R.string.email_match_error_title);
            String emailNoMatchMessageEx = getString(R.string.email_match_error_explanation);

           // only the first failing check is reported
           if(mEditUsername.getText().toString().equals("")){
               // For example, an empty username with mismatched emails shows only this dialog.
               showOkDialog(usernameMessage, createUsernameMessage);
           }
            else if (!isEmailValid){
                showOkDialog(invalidEmailMessage, enterEmailMessage);
            }
            else {
                // Reached only when the username is non-empty and the email matches the pattern,
                // so the mismatch is the failing check.
                showOkDialog(emailNoMatchMessage, emailNoMatchMessageEx);
            }
        }

        return isFormValid;

    }

    public void onContinueClick(View view) {
        loadNext();
    }

    public void loadNext() {
        // The parcel fields are set before the service call, so they hold the entered values even
        // if the name proves to be taken.
        if (Validate()) {
            registrationArg.username = mEditUsername.getText().toString();
            registrationArg.emailAddress = mEditEmail.getText().toString();
            // Paired with hideLoading in both callbacks, so the indicator is dismissed on success
            // and on failure.
            showLoading();
            // Only the username is sent; the email travels on in the parcel.
            mSecurityService.registerAccountStep2(registrationArg.username, new retrofit.Callback<UsernameUniqueResult>() {
                @Override
                public void success(UsernameUniqueResult usernameUniqueResult, Response response) {
                    RxLocalApp application = (RxLocalApp)getApplication();
                    // Network performance is reported on the success path only.
                    application.reportNetworkPerformance(response);

                    hideLoading();
                    // isError is checked first; when it is set, isUsernameUnique is not read.
                    if(usernameUniqueResult.isError){
                        handleError(usernameUniqueResult);
                    }
                    else{
                        // A name taken without the error flag gets the same message as the flagged
                        // one.
                        if(usernameUniqueResult.isUsernameUnique){
                            loadStep3();
                        }else{
                            // The message comes from a string resource, not from the result
                            // object.
                            handleError(getString(R.string.error_4));
                        }
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    hideLoading();
                    // Retrofit routes network failures and error responses here, so they share
                    // this handler.
                    handleError(retrofitError);
                }
            });
        }
    }

    public void loadStep3() {

            // pass the registration data on to the next step
            Intent i = new Intent(this, PasswordCreateActivity.class);
            // The activity is not finished, so going back from the password step returns here with
            // the fields still filled.
            i.putExtra(ARG_REGISTRATION, registrationArg);
            startActivity(i);
    }

    @Override
      public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu); // do this first

        super.setActionMenuActionTitleText(getText(R.string.create_your_username).toString());
        // Both side menu items are removed after the base menu is built; the action title is set
        // before them.
        super.removeActionMenuRight();
        super.setWhiteBackArrowPressedColors();
        super.removeActionMenuLeft();
        return true;
    }

    @Override
    public void actionMenuActionLeft() {
            // goBack is the base-class navigation for the left action.
            goBack();
    }

    @Override
    public void actionMenuActionRight() {
    }

}
