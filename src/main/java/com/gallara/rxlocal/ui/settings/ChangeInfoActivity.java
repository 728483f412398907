/*
 * Settings screen where a signed-in user changes their email by entering the current password and
 * then the new email twice. onCreate inflates the layout, injects the SecurityService, binds the
 * views and only then wires the listeners. Next and previous buttons move focus through the three
 * fields, and each field shows its clear icon while it has focus and text. onSaveClick validates
 * the form before sending a ChangeInformationRequest that carries the stored security token. A
 * successful reply shows a dialog, and errors go to handleError.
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
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;
import com.gallara.rxlocalmobile.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChangeInfoActivity extends BaseSecureCustomActionMenuActivity {
    private static final int MENU_POS_SAVE = 1;

    /**
     * Filled by RxLocalApp.inject in onCreate and null before that; it is package-private so the
     * inject adapter in this package can assign it.
     */
    @Inject
    SecurityService securityService;

    /**
     * Assigned by ButterKnife.inject in onCreate; the view fields are package-private so the view
     * injector can set them.
     */
    @InjectView(R.id.editCurrentPassword)
    EditText mCurrentPassword;
    @InjectView(R.id.editNewEmail)
    EditText mEditEmail;
    @InjectView(R.id.editConfirmEmail)
    EditText mEditConfirmEmail;
    @InjectView(R.id.editCurrentPasswordX)
    ImageView mEditCurrentPasswordX;
    @InjectView(R.id.editNewEmailX)
    ImageView mEditNewEmailX;
    @InjectView(R.id.editConfirmEmailX)
    ImageView mEditConfirmEmailX;

    @InjectView(R.id.prev_button)
    TextView prev;
    @InjectView(R.id.next_button)
    TextView next;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_information);
        RxLocalApp.from(this).inject(this);
        ButterKnife.inject(this);
        // Must follow ButterKnife.inject, because setListeners calls methods on the bound fields,
        // which are null until binding runs.
        setListeners();
    }

    @OnClick(R.id.next_button)
    public void onNextClick(View v) {
        // Moves focus forward one field: password to new email, then new email to confirm. On the
        // confirm field, or with focus elsewhere, it does nothing.
        if (getCurrentFocus() == mCurrentPassword) {
            mEditEmail.requestFocus();
        } else if (getCurrentFocus() == mEditEmail) {
            mEditConfirmEmail.requestFocus();
        }
    }

    @OnClick(R.id.prev_button)
    public void onPrevClick(View v) {
        // Mirror of onNextClick: confirm to new email, then new email to password; on the password
        // field it does nothing.
        if (getCurrentFocus() == mEditEmail) {
            mCurrentPassword.requestFocus();
        } else if (getCurrentFocus() == mEditConfirmEmail) {
            mEditEmail.requestFocus();
        }
    }

    private void processResult(SecurityToken token) {
        if (token != null) {
            RxLocalPrefs prefs = RxLocalPrefs.getSharedPrefs(this);
            prefs.setSecurityToken(token);
            finish();
        } else {
            toastError(R.string.unexpected_error);
        }
    }

    public void goToSettings() {
        goHome(BaseActivity.HomeType.Settings);
    }

    /**
     * Assigned only in the success callback of saveAndExit, so it is null until a change succeeds.
     */
    ChangeEmailDialogFragment changeEmailDialogFragment;

    /**
     * Reads the token from shared prefs, shows the loading indicator and calls changeInformation,
     * which runs asynchronously. Both callback paths hide the indicator before handling the
     * result. The activity stays open either way, and the only outcomes are the dialog or
     * handleError.
     */
    public void saveAndExit(String currentPassword, String newEmail) {

        SecurityToken securityToken = RxLocalPrefs.getSharedPrefs(this).getSecurityToken();
        ChangeInformationRequest req = new ChangeInformationRequest();
        req.securityToken = securityToken;
        req.currentPassword = currentPassword;
        req.newEmailAddress = newEmail;

        showLoading();
        retrofit.Callback<SecurityToken> cb = new retrofit.Callback<SecurityToken>() {
            @Override
            public void success(SecurityToken securityToken, Response response) {
                ((RxLocalApp) getApplication()).reportNetworkPerformance(response);
                hideLoading();
                // A reply can reach success and still carry isError, so the flag is checked before
                // the change is treated as done.
                if (securityToken.isError) {
                    handleError(securityToken);
                } else {
                    changeEmailDialogFragment = new ChangeEmailDialogFragment();
                    changeEmailDialogFragment.newInstance();
                    changeEmailDialogFragment.show(getFragmentManager(), "ChangePassword");
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Network or conversion failure; the indicator is hidden here too, so it never
                // stays on after a reply.
                hideLoading();
                handleError(retrofitError);
            }
        };

        // Returns at once; the result arrives later through cb.
        securityService.changeInformation(req, cb);

    }

    /**
     * Sends the request only when validateForm passes; on failure validation has already shown its
     * own dialog.
     */
    public void onSaveClick(View view) {
        if (validateForm()) {
            saveAndExit(getCurrentPassword(), getNewEmail());
        }
    }

    private boolean validateForm() {
        boolean isPasswordFilled;
        // Nothing is trimmed, so text made only of spaces counts as filled.
        if (!mCurrentPassword.getText().toString().equalsIgnoreCase("")) {
            isPasswordFilled = true;
        } else {
            isPasswordFilled = false;
        }
        SetValidation(mCurrentPassword, isPasswordFilled, null);

        String newEmail = mEditEmail.getText().toString();
        boolean isEmailFilled;
        if (!newEmail.equalsIgnoreCase("")) {
            isEmailFilled = true;
        } else {
            isEmailFilled = false;
        }
        SetValidation(mEditEmail, isEmailFilled, null);

        // Case-insensitive: confirm text that differs only in letter case still counts as a match.
        boolean doEmailsMatch = mEditConfirmEmail.getText().toString().equalsIgnoreCase(newEmail);
        SetValidation(mEditConfirmEmail, doEmailsMatch, null);
        // mEditEmail is marked a second time here, so its final state comes from the format check,
        // not from the filled check.
        SetValidation(mEditEmail, validEmail(), null);

        if (!isPasswordFilled) {
            showOkDialog("Current Password Required", "Enter your current password to continue");
        } else if (!isEmailFilled) {
            showOkDialog("Nothing Changed", "You must enter in a new email.");
        } else if (!validEmail()) {
            showOkDialog("Invalid New Email", "Email must be a valid address.");
        } else if (!doEmailsMatch) {
            showOkDialog("New Emails Do Not Match",
                    "The new email and confirmation do not match, please re-enter them and try again.");
        }

        // True exactly when all four checks hold.
        return !(!isPasswordFilled || !isEmailFilled || !doEmailsMatch || !validEmail());
    }

    public boolean validEmail() {
        Pattern VALID_EMAIL_ADDRESS_REGEX = Pattern.compile(
                "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = VALID_EMAIL_ADDRESS_REGEX.matcher(mEditEmail.getText().toString());
        return matcher.find();
    }

    public String getCurrentPassword() {
        return mCurrentPassword.getText().toString();
    }

    public String getNewEmail() {
        // Reads the confirmation field; once validateForm passes, this equals the new-email text
        // ignoring case.
        return mEditConfirmEmail.getText().toString();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        super.setActionMenuActionLeftText(getText(R.string.back).toString());
        super.removeActionMenuRight();
        super.setWhiteBackArrowPressedColors();
        super.setActionMenuActionTitleText(getText(R.string.change_your_email).toString());
        return true;
    }

    @Override
    public void actionMenuActionLeft() {
        // Calls skipNextPinPrompt before goHome to Settings; goToSettings navigates without this
        // call.
        skipNextPinPrompt();
        goHome(BaseActivity.HomeType.Settings);
    }

    /**
     * Left empty; onCreateOptionsMenu removes the right action.
     */
    @Override
    public void actionMenuActionRight() {
    }

    /**
     * Gives each field a focus listener and a text watcher, which together keep its clear icon
     * visible only while the field has focus and text, and makes a click on the icon clear the
     * field. Prev turns light blue while the password field has focus, and next while the confirm
     * field does; these are the fields where that button moves nowhere.
     */
    public void setListeners() {

        mCurrentPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    prev.setTextColor(getResources().getColorStateList(R.color.white_text_selected_states));
                    // INVISIBLE keeps the icon's space in the layout, unlike GONE.
                    mEditCurrentPasswordX.setVisibility(View.INVISIBLE);

                } else {
                    prev.setTextColor(getResources().getColor(R.color.light_blue));
                    // On gaining focus the icon appears only if the field already holds text.
                    if (!mCurrentPassword.getText().toString().equals("")) {
                        mEditCurrentPasswordX.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        mEditEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mEditNewEmailX.setVisibility(View.INVISIBLE);
                } else {
                    if (!mEditEmail.getText().toString().equals("")) {
                        mEditNewEmailX.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        mEditConfirmEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    next.setTextColor(getResources().getColorStateList(R.color.white_text_selected_states));
                    mEditConfirmEmailX.setVisibility(View.INVISIBLE);
                } else {
                    next.setTextColor(getResources().getColor(R.color.light_blue));
                    if (!mEditConfirmEmail.getText().toString().equals("")) {
                        mEditConfirmEmailX.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        mCurrentPassword.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Runs on every edit, including the clear below, so the icon follows whether the
                // field is empty; it does not check focus.
                if (mCurrentPassword.getText().length() >= 1) {
                    mEditCurrentPasswordX.setVisibility(View.VISIBLE);
                } else {
                    mEditCurrentPasswordX.setVisibility(View.INVISIBLE);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });

        mEditEmail.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (mEditEmail.getText().length() >= 1) {
                    mEditNewEmailX.setVisibility(View.VISIBLE);
                } else {
                    mEditNewEmailX.setVisibility(View.INVISIBLE);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });

        mEditConfirmEmail.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (mEditConfirmEmail.getText().length() >= 1) {
                    mEditConfirmEmailX.setVisibility(View.VISIBLE);
                } else {
                    mEditConfirmEmailX.setVisibility(View.INVISIBLE);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });

        mEditCurrentPasswordX.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // clear() fires the text watcher, which hides the icon as the length drops to
                // zero, and the next line hides it again.
                mCurrentPassword.getText().clear();
                mEditCurrentPasswordX.setVisibility(View.INVISIBLE);
            }
        });

        mEditNewEmailX.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mEditEmail.getText().clear();
                mEditNewEmailX.setVisibility(View.INVISIBLE);
            }
        });

        mEditConfirmEmailX.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mEditConfirmEmail.getText().clear();
                mEditConfirmEmailX.setVisibility(View.INVISIBLE);
            }
        });
    }

}
