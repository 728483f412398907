/*
 * Lets the user change their password, or set a new one after a reset that supplied a temporary
 * password. onCreate binds the views and services, reads the reset flag and temporary password
 * from the intent, and wires the focus, text and clear-icon listeners; next and previous step
 * focus between the three fields. onSaveClick runs validateForm, and on success saveAndExit sends
 * a ChangeInformationRequest through SecurityService with the stored security token. A good reply
 * shows a confirmation dialog and stores the returned token; failures and error replies go to
 * handleError.
 */
package com.gallara.rxlocal.ui.settings;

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
import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.security.SecurityToken;
import com.gallara.rxlocal.service.SecurityService;
import com.gallara.rxlocal.service.contract.security.ChangeInformationRequest;
import com.gallara.rxlocal.ui.BaseActivity;
import com.gallara.rxlocal.ui.BaseCustomActionMenuActivity;
import com.gallara.rxlocal.ui.SecureActivityProxy;
import com.gallara.rxlocalmobile.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChangePasswordActivity extends BaseCustomActionMenuActivity {

    /**
     * Intent extra keys read in onCreate: the temporary password string and the boolean reset
     * flag.
     */
    public static final String TEMP_PASSWORD = "temporaryPassword";
    public static final String PASSWORD_RESET = "passwordReset";
    /**
     * Set once in onCreate from the intent, defaulting to false, and used for the menu title and
     * the temporaryPasswordEnabled request flag.
     */
    Boolean passwordReset;
    String temporaryPassword;
    @InjectView(R.id.editCurrentPassword)
    EditText mCurrentPassword;
    @InjectView(R.id.editNewPassword)
    EditText mEditNewPassword;
    @InjectView(R.id.editConfirmPassword)
    EditText mEditConfirmPassword;
    @InjectView(R.id.prev_button)
    TextView prev;
    @InjectView(R.id.next_button)
    TextView next;
    @InjectView(R.id.editCurrentPasswordX)
    ImageView mEditCurrentPasswordX;
    @InjectView(R.id.editNewPasswordX)
    ImageView mEditNewPasswordX;
    @InjectView(R.id.editConfirmPasswordX)
    ImageView mEditConfirmPasswordX;
    
    @Inject SecurityService mSecurityService;
    ChangePasswordDialogFragment changePasswordDialogFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.inject, which throws if any bound view id is
        // missing from it.
        setContentView(R.layout.activity_change_password);
        ButterKnife.inject(this);
        
        // Inject dependencies
        RxLocalApp.from(this).inject(this);

        passwordReset = getIntent().getBooleanExtra(PASSWORD_RESET, false);
        temporaryPassword = getIntent().getStringExtra(TEMP_PASSWORD);


        // In reset mode the current-password field is filled with the temporary password and focus
        // goes to the new-password field.
        if (passwordReset) {
            mEditNewPassword.requestFocus();
            mCurrentPassword.setText(temporaryPassword);
        }


        // Listeners are added after the prefill above, so setting the temporary password fires no
        // text watcher; that field's clear icon is first set when the field gains focus.
        setListeners();
    }


    /**
     * Each of the three fields has a clear icon. The focus listener shows it on gaining focus if
     * the field holds text and hides it on losing focus. The text watcher shows it at length one
     * or more and hides it at zero, and clicking the icon empties the field.
     */
    public void setListeners() {


        mCurrentPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    // The second setTextColor replaces the state list set just before it, so the
                    // previous button shows light blue while this field is focused and the
                    // state-list colours otherwise.
                    prev.setTextColor(getResources().getColorStateList(R.color.white_text_selected_states));
                    prev.setTextColor(getResources().getColor(R.color.light_blue));

                    if (!mCurrentPassword.getText().toString().equals(""))
                        mEditCurrentPasswordX.setVisibility(View.VISIBLE);
                } else {
                    prev.setTextColor(getResources().getColorStateList(R.color.white_text_selected_states));
                    mEditCurrentPasswordX.setVisibility(View.INVISIBLE);
                }
            }
        });


        mEditNewPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!mEditNewPassword.getText().toString().equals(""))
                        mEditNewPasswordX.setVisibility(View.VISIBLE);
                } else {
                    mEditNewPasswordX.setVisibility(View.INVISIBLE);
                }
            }
        });


        mEditConfirmPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    next.setTextColor(getResources().getColorStateList(R.color.white_text_selected_states));
                    next.setTextColor(getResources().getColor(R.color.light_blue));


                    if (!mEditConfirmPassword.getText().toString().equals(""))
                        mEditConfirmPasswordX.setVisibility(View.VISIBLE);
                } else {
                    next.setTextColor(getResources().getColorStateList(R.color.white_text_selected_states));
                    mEditConfirmPasswordX.setVisibility(View.INVISIBLE);
                }
            }
        });


        mCurrentPassword.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Checks the whole field rather than the change counts, so a paste or deletion of
                // any size gives the right state; for example, deleting the last character leaves
                // length 0 and hides the icon.
                if (mCurrentPassword.getText().length() >= 1) {
                    mEditCurrentPasswordX.setVisibility(View.VISIBLE);
                } else {
                    mEditCurrentPasswordX.setVisibility(View.INVISIBLE);
                }
            }
        });


        mEditNewPassword.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (mEditNewPassword.getText().length() >= 1) {
                    mEditNewPasswordX.setVisibility(View.VISIBLE);
                } else {
                    mEditNewPasswordX.setVisibility(View.INVISIBLE);
                }
            }
        });


        mEditConfirmPassword.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (mEditConfirmPassword.getText().length() >= 1) {
                    mEditConfirmPasswordX.setVisibility(View.VISIBLE);
                } else {
                    mEditConfirmPasswordX.setVisibility(View.INVISIBLE);
                }
            }
        });


        mEditCurrentPasswordX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the Editable also fires the text watcher, which hides the icon as well;
                // the explicit hide that follows does the same.
                mCurrentPassword.getText().clear();
                mEditCurrentPasswordX.setVisibility(View.INVISIBLE);
            }
        });


        mEditNewPasswordX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditNewPassword.getText().clear();
                mEditNewPasswordX.setVisibility(View.INVISIBLE);
            }
        });


        mEditConfirmPasswordX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditConfirmPassword.getText().clear();
                mEditConfirmPasswordX.setVisibility(View.INVISIBLE);

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        super.removeActionMenuRight();
        super.setWhiteBackArrowPressedColors();
        super.setActionMenuActionLeftText(getText(R.string.back).toString());
        if (passwordReset) {
            super.setActionMenuActionTitleText(getText(R.string.reset__your_password).toString());
        } else {
            super.setActionMenuActionTitleText(getText(R.string.change_your_password).toString());
        }
        return true;
    }


    @OnClick(R.id.next_button)
    public void onNextClick(View v) {
        // Moves focus one field forward; from the confirm field, or when no field has focus, it
        // does nothing.
        if (getCurrentFocus() == mCurrentPassword) {
            mEditNewPassword.requestFocus();
        } else if (getCurrentFocus() == mEditNewPassword) {
            mEditConfirmPassword.requestFocus();
        }
    }

    @OnClick(R.id.prev_button)
    public void onPrevClick(View v) {
        // Moves focus one field back; from the current-password field it does nothing.
        if (getCurrentFocus() == mEditNewPassword) {
            mCurrentPassword.requestFocus();
        } else if (getCurrentFocus() == mEditConfirmPassword) {
            mEditNewPassword.requestFocus();
        }
    }

    @Override
    public void actionMenuActionLeft() {
        SecureActivityProxy.skipNextPinPrompt();
        goHome(BaseActivity.HomeType.Settings);
    }

    @Override
    public void actionMenuActionRight() {

    }
    
    /**
     * Stores a non-null token as the new security token in shared preferences; a null token leaves
     * the stored one untouched and shows an error toast.
     */
    private void processResult(SecurityToken result)
    {
    	if(result != null)
    	{
            RxLocalPrefs prefs = RxLocalPrefs.getSharedPrefs(this);
            prefs.setSecurityToken(result);
    	}
    	else
    		toastError(R.string.unexpected_error);
    }

    public void saveAndExit(String currentPassword, String newPassword) {
        // The request carries the token already stored, and a successful reply replaces it through
        // processResult.
        SecurityToken securityToken = RxLocalPrefs.getSharedPrefs(this).getSecurityToken();
        ChangeInformationRequest req = new ChangeInformationRequest();
        req.securityToken = securityToken;
        req.currentPassword = currentPassword;
        req.newPassword = newPassword;
        req.temporaryPasswordEnabled = passwordReset;
        
        // Every path of the callback below calls hideLoading, so the indicator is cleared on
        // success, on an error reply and on failure alike.
        showLoading();
        
        Callback<SecurityToken> cb = new Callback<SecurityToken>() {
        	@Override
        	public void success(SecurityToken result, Response response) {
                ((RxLocalApp) getApplication()).reportNetworkPerformance(response);
                hideLoading();
                
        		// A null body goes to processResult's null branch, which shows the error.
        		if(result == null)
        			processResult(result);
        		else if(result.isError)
        			handleError(result);
        		else
                {
                    // The confirmation dialog is shown before the new token is stored.
                    changePasswordDialogFragment = new ChangePasswordDialogFragment();
        			changePasswordDialogFragment.newInstance();
                    changePasswordDialogFragment.show(getFragmentManager(),
                            "ChangePassword");
        			processResult(result);
                }
        	}
        	@Override
        	public void failure(RetrofitError retrofitError) {
                hideLoading();
        		handleError(retrofitError);
        	}
        };
        
        mSecurityService.changeInformation(req, cb);
    }

    public void goToSettings() {
        goHome(BaseActivity.HomeType.Settings);
    }

    /**
     * saveAndExit only starts the request, so skipNextPinPrompt runs right after sending, before
     * any reply arrives; nothing is sent when validation fails.
     */
    public void onSaveClick(View view) {
        if (validateForm()) {
            saveAndExit(getCurrentPassword(), getNewPassword());
            SecureActivityProxy.skipNextPinPrompt();
        }
    }

    public String getCurrentPassword() {
        return mCurrentPassword.getText().toString();
    }

    /**
     * Reads the confirm field; once validateForm passes, its text equals the new-password field,
     * so either gives the same value.
     */
    public String getNewPassword() {
        return mEditConfirmPassword.getText().toString();
    }

    /**
     * Every check runs and marks its field through SetValidation even after an earlier check
     * fails, while only the first failing check, in the order below, picks the dialog.
     */
    private boolean validateForm() {
        boolean isAllValid = true;
        
        String currentPassword = mCurrentPassword.getText().toString();
        // equalsIgnoreCase against an empty string is true only for an empty string, so this is an
        // emptiness test.
        boolean isPasswordFilled = !currentPassword.equalsIgnoreCase("");
        SetValidation(mCurrentPassword, isPasswordFilled, null);
        isAllValid &= isPasswordFilled;
        
        String newPassword = mEditNewPassword.getText().toString();
        boolean isNewPasswordFilled = !newPassword.equalsIgnoreCase("");
        // isNewPasswordFilled is not added to isAllValid, but an empty new password fails the
        // pattern below, so the result is false all the same.
        SetValidation(mEditNewPassword, isNewPasswordFilled, null);

        boolean isConfirmPasswordFilled = !mEditConfirmPassword.getText().toString().equalsIgnoreCase("");
        SetValidation(mEditConfirmPassword, isConfirmPasswordFilled, null);

        // At least one lowercase and one uppercase letter, minimum length 8
        Pattern p = Pattern.compile("((?=.*[a-z])(?=.*[A-Z]).{8,})");
        // matches() must cover the whole string: for example, Abcdefgh passes, abcdefgh fails with
        // no capital, and Abc1 fails at four characters.
        Matcher m = p.matcher(newPassword);
        boolean isPasswordValid = m.matches();
        
        // This second call on the same field comes after the filled check above, so the pattern
        // result is the one applied last.
        SetValidation(mEditNewPassword, isPasswordValid, null);
        
        isAllValid &= isPasswordValid;
        
        boolean doPasswordsMatch = mEditConfirmPassword.getText().toString().equals(newPassword);
        
        SetValidation(mEditConfirmPassword, doPasswordsMatch, null);
        isAllValid &= doPasswordsMatch;
        
        // For example, with current secret, new Password1 and confirm Password2, every field is
        // filled and the pattern passes. The mismatch branch then clears both new fields, shows
        // its dialog, and false is returned.
        if(!isPasswordFilled)
        	showOkDialog(getString(R.string.current_password_required), getString(R.string.enter_pass_to_contin));
        else if (!isNewPasswordFilled)
            showOkDialog("Nothing Changed", "You must enter in a new Password.");
        else if(!isConfirmPasswordFilled)
            showOkDialog(getString(R.string.password_required), getString(R.string.enter_new_pass_confirm));
        else if(!isPasswordValid) {
            // Emptying both new-password fields also hides their clear icons through the text
            // watchers.
            mEditNewPassword.getText().clear();
            mEditConfirmPassword.getText().clear();
            showOkDialog(getString(R.string.invalid_new_pass), getString(R.string.pass_must_be));
        } else if(!doPasswordsMatch) {
            mEditNewPassword.getText().clear();
            mEditConfirmPassword.getText().clear();
            showOkDialog(getString(R.string.new_pass_not_match), getString(R.string.new_pass_confirm_not_match));
        }

        return isAllValid;
    }
}
