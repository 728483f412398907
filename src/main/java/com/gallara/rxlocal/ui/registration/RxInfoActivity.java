/*
 * Collects a patient's last name, Rx number and date of birth, then either registers a new account
 * or moves an existing account to a new location. onCreate reads the intent action once to choose
 * between the two modes. That choice drives which request loadNext sends and how many progress
 * dots setTabSelector shows. Prev and next buttons move focus through the three fields in order
 * and recolor themselves to mark the first and last field. A clear icon beside each text field
 * shows while that field holds text.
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

import com.crashlytics.android.Crashlytics;
import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.security.SecurityPerson;
import com.gallara.rxlocal.security.SecurityToken;
import com.gallara.rxlocal.service.SecurityService;
import com.gallara.rxlocal.service.contract.ServiceResult;
import com.gallara.rxlocal.service.contract.security.LocationChangeRequest;
import com.gallara.rxlocal.service.contract.security.RegistrationPatientInfoRequest;
import com.gallara.rxlocalmobile.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Screen to collect patient information for a new user registering their account.
 */
public class RxInfoActivity extends BasePatientInfoActivity {
    /**
     * Filled by RxLocalApp's inject call in onCreate, so it is null before that call. Both the
     * location-change request and the registration request use it.
     */
    @Inject SecurityService mSecurityService;
    /**
     * Extra key under which registrationArg is handed to UsernameCreateActivity.
     */
    public static final String REGISTRATION_ARG_KEY = "registrationArg";
    public static final String ARG_LOCATION = "location";

    /**
     * True only when the launching intent's action equals "action_change_location". It stays false
     * when the action is null or different.
     */
    private boolean ChangeLocation;

    /**
     * Assigned by ButterKnife.inject in onCreate and nulled by the view injector's reset.
     */
    @InjectView(R.id.editLastName) EditText mEditLastName;
    @InjectView(R.id.editRxNumber) EditText mEditRxNumber;
    @InjectView(R.id.editDateOfBirth) EditText mEditDateOfBirth;



    /**
     * Clear icons for the last-name and Rx-number fields. They are toggled by the listeners set in
     * setListeners.
     */
    @InjectView(R.id.editLastNameX) ImageView mEditLastNameX;
    @InjectView(R.id.editRxNumberX) ImageView mEditRxNumberX;




    @InjectView(R.id.prev_button) TextView prev;
    @InjectView(R.id.next_button) TextView next;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, because inject looks the views up in
        // it and throws on any that are missing.
        setContentView(R.layout.activity_register_rxinfo);
        super.inflateInterface();
        ButterKnife.inject(this);
        // Dependency injection follows view injection. mSecurityService is only needed once the
        // user submits.
        RxLocalApp.from(this).inject(this);
        showHomeAsUp();
        setIsSecure(false);

        String action = getIntent().getAction();
        if (action != null) {
            // Set before setTabSelector, which reads this flag to decide how many dots to show.
            ChangeLocation = action.equals("action_change_location");
        }

        setTabSelector();
        // Must run after ButterKnife.inject, because every listener here is attached to an
        // injected field.
        setListeners();
    }

    /**
     * Reached only after the new-account request succeeds. It passes the filled registrationArg to
     * the next registration screen.
     */
    protected void onInformationValidated() {

        Intent i = new Intent(this, UsernameCreateActivity.class);
        i.putExtra(REGISTRATION_ARG_KEY, registrationArg);
        startActivity(i);
    }

    // Validate the screen, then either change the location of the existing account or register a new one.
    private void loadNext() {
        // When Validate returns false, nothing is read or sent.
        boolean canContinue = Validate();
        if (canContinue) {
            registrationArg.lastName = editLastName.getText().toString();
            try {
                // The Rx number must parse as an int. For example, "12345" is stored as 12345,
                // while "12a" or anything above 2147483647 is logged and stops submission.
                registrationArg.rxNumber = Integer.parseInt(editRxNumber.getText().toString());
            } catch (NumberFormatException ex) {
                Crashlytics.logException(ex);
                canContinue = false;
            }
            if (canContinue) {
                // The mode fixed in onCreate picks the request. In change-location mode the parsed
                // rxNumber in registrationArg is not what gets sent, because UpdateExistingAccount
                // sends the raw text.
                if (ChangeLocation) {
                    UpdateExistingAccount();
                } else {
                    registerNewAccount();
                }
            }
        }
    }

    /**
     * Builds a LocationChangeRequest from the security token saved in shared prefs and the entered
     * fields, then sends it asynchronously. The result comes back through the callback.
     */
    private void UpdateExistingAccount() {
        final String lastName = editLastName.getText().toString();
        final String rxNumber = editRxNumber.getText().toString();
        java.util.Date dateOfBirth = null;
        // Expects month-day-year with dashes, so "03-15-1980" parses to March 15, 1980.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");
        try {
            // If parsing fails, the exception is logged and dateOfBirth stays null, and the
            // request is still sent with that null date.
            dateOfBirth = formatter.parse(editDateOfBirth.getText().toString());
        } catch (Exception e) {
            Crashlytics.logException(e);
            Crashlytics.logException(e);
        }
        // Every callback path calls hideLoading, so the loading state ends whether the call
        // succeeds, reports an error, or fails on the network.
        showLoading();
        SecurityToken securityToken = RxLocalPrefs.getSharedPrefs(this).getSecurityToken();
        LocationChangeRequest req = new LocationChangeRequest(securityToken);
        // Targets the newTechLocationId held by location, not a value typed on this screen.
        req.setLocationId(location.newTechLocationId);
        req.setLastName(lastName);
        req.setRxNumber(rxNumber);
        req.setDateOfBirth(dateOfBirth);

        Callback<SecurityPerson> cb = new Callback<SecurityPerson>() {
            @Override
            public void success(SecurityPerson securityPerson, Response response) {
                ((RxLocalApp) getApplication()).reportNetworkPerformance(response);
                hideLoading();
                // A reply that arrives successfully can still carry isError, and that is routed to
                // handleError rather than treated as success.
                if (securityPerson.isError) {
                    handleError(securityPerson);
                } else {
                    // This one-argument overload receives the returned SecurityPerson. It is not
                    // the no-argument method above that opens UsernameCreateActivity.
                    onInformationValidated(securityPerson);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                hideLoading();
                handleError(retrofitError);
            }
        };
        mSecurityService.changeLocation(req, cb);


    }

    /**
     * Stores the date of birth in registrationArg, builds the first registration request from it,
     * and sends it. Success moves on to username creation.
     */
    private void registerNewAccount() {

        // Update our registration arg with all the patient data
        final Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // clear resets every field, including the time of day, so the stored date is midnight GMT
        // on the chosen day rather than carrying over the current time.
        c.clear();
        // Calendar.set counts months from zero, so month must already be zero-based. For example,
        // 0 and 15 with year 1980 give January 15, 1980.
        c.set(year, month, day);
        registrationArg.dateOfBirth = c.getTime();

        // build the patient info request from the registration arg
        RegistrationPatientInfoRequest req = registrationArg.getPatientInfoRequest();

        showLoading();
        mSecurityService.registerAccountStep1(req, new Callback<ServiceResult>() {
            @Override
            public void success(ServiceResult serviceResult, Response response) {
                ((RxLocalApp) getApplication()).reportNetworkPerformance(response);

                hideLoading();
                // As in the location-change callback, an isError result is sent to handleError
                // instead of advancing.
                if (serviceResult.isError) {
                    handleError(serviceResult);
                } else {
                    onInformationValidated();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideLoading();
                handleError(error);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Titles the action bar with the patient-info string and labels its left action "back".
        // The right action is removed, so only the left one stays visible.
        super.setActionMenuActionTitleText(getText(R.string.patient_info).toString());
        super.setActionMenuActionLeftText(getText(R.string.back).toString());
        super.setWhiteBackArrowPressedColors();
        super.removeActionMenuRight();

        // Returning true keeps the options menu shown.
        return true;
    }

    @Override
    public void actionMenuActionLeft()
    {
        goBack();
    }

    @Override
    public void actionMenuActionRight()
    {
        // Logs the user out if this right action is invoked, even though onCreateOptionsMenu
        // removes it from the menu.
        logOut();
    }

    /**
     * The single submit path. All validation and the mode choice happen in loadNext.
     */
    @OnClick(R.id.continueButton) public void onContinueClick(View v) {

        loadNext();
    }

    /**
     * Checks focus before onNextClick moves it, so the colors reflect the field focus is about to
     * land on. From last name, both buttons take the normal state colors. From Rx number or date
     * of birth, next turns light blue to mark the last field.
     */
    public void nextButtonColor() {
        if (getCurrentFocus() == editLastName) {
            TextView nextButton = (TextView) findViewById(R.id.next_button);
            nextButton.setTextColor(getResources().getColorStateList(R.color.white_text_selected_states));
            TextView prevButton = (TextView) findViewById(R.id.prev_button);
            prevButton.setTextColor(getResources().getColorStateList(R.color.white_text_selected_states));

        } else if (getCurrentFocus() == editRxNumber) {
            TextView nextButton = (TextView) findViewById(R.id.next_button);
            nextButton.setTextColor(getResources().getColor(R.color.light_blue));
            TextView prevButton = (TextView) findViewById(R.id.prev_button);
            prevButton.setTextColor(getResources().getColorStateList(R.color.white_text_selected_states));
        } else if (getCurrentFocus() == editDateOfBirth) {

            TextView nextButton = (TextView) findViewById(R.id.next_button);
            nextButton.setTextColor(getResources().getColor(R.color.light_blue));
            TextView prevButton = (TextView) findViewById(R.id.prev_button);
            prevButton.setTextColor(getResources().getColorStateList(R.color.white_text_selected_states));
        }
    }

    /**
     * Also checks focus before it moves. From Rx number, focus goes to last name, so prev turns
     * light blue as the first field. From date of birth, focus lands on Rx number and both buttons
     * return to the normal state colors.
     */
    public void previousButtonColor() {
        if (getCurrentFocus() == editLastName) {
            TextView nextButton = (TextView) findViewById(R.id.next_button);
            nextButton.setTextColor(getResources().getColorStateList(R.color.white_text_selected_states));
            TextView prevButton = (TextView) findViewById(R.id.prev_button);
            prevButton.setTextColor(getResources().getColor(R.color.light_blue));

        } else if (getCurrentFocus() == editRxNumber) {
            TextView nextButton = (TextView) findViewById(R.id.next_button);
            nextButton.setTextColor(getResources().getColorStateList(R.color.white_text_selected_states));
            TextView prevButton = (TextView) findViewById(R.id.prev_button);
            prevButton.setTextColor(getResources().getColor(R.color.light_blue));
        } else if (getCurrentFocus() == editDateOfBirth) {

            TextView nextButton = (TextView) findViewById(R.id.next_button);
            nextButton.setTextColor(getResources().getColorStateList(R.color.white_text_selected_states));
            TextView prevButton = (TextView) findViewById(R.id.prev_button);
            prevButton.setTextColor(getResources().getColorStateList(R.color.white_text_selected_states));
        }

    }

    @OnClick(R.id.next_button)
    @Override
    public void onNextClick(View v) {

        // Recoloring must come before requestFocus, because nextButtonColor reads the current
        // focus.
        nextButtonColor();


        // Moves focus forward one field. From date of birth, or with no field focused, focus does
        // not change.
        if (getCurrentFocus() == editLastName) {

            editRxNumber.requestFocus();
        } else if (getCurrentFocus() == editRxNumber) {

            editDateOfBirth.requestFocus();
        }


    }

    @OnClick(R.id.prev_button) public void onPrevClick(View v) {

        previousButtonColor();

        // Moves focus back one field. From last name, focus stays put.
        if (getCurrentFocus() == editRxNumber)
            editLastName.requestFocus();
        else if(getCurrentFocus() == editDateOfBirth)
            editRxNumber.requestFocus();
    }

    /**
     * Tapping last name marks it as the first field by turning prev light blue.
     */
    @OnClick(R.id.editLastName) public void onLastNameClick(View v) {
        TextView nextButton = (TextView) findViewById(R.id.next_button);
        nextButton.setTextColor(getResources().getColorStateList(R.color.white_text_selected_states));
        TextView prevButton = (TextView) findViewById(R.id.prev_button);
        prevButton.setTextColor(getResources().getColor(R.color.light_blue));

    }

    @OnClick(R.id.editRxNumber) public void onRxNumberClick(View v) {
        TextView nextButton = (TextView) findViewById(R.id.next_button);
        nextButton.setTextColor(getResources().getColorStateList(R.color.white_text_selected_states));
        TextView prevButton = (TextView) findViewById(R.id.prev_button);
        prevButton.setTextColor(getResources().getColorStateList(R.color.white_text_selected_states));

    }

    /**
     * Tapping the date field opens the date dialog and marks it as the last field by turning next
     * light blue. Gaining focus opens the dialog as well.
     */
    @OnClick(R.id.editDateOfBirth) public void onDOBClick(View v) {

        showDialog();
        TextView nextButton = (TextView) findViewById(R.id.next_button);
        nextButton.setTextColor(getResources().getColor(R.color.light_blue));
        TextView prevButton = (TextView) findViewById(R.id.prev_button);
        prevButton.setTextColor(getResources().getColorStateList(R.color.white_text_selected_states));

    }

    /**
     * The layout has seven progress dots. This screen marks dot4 as the current step and resets
     * dot1 to the default image.
     */
    private void setTabSelector() {
        ImageView dot1 = (ImageView) findViewById(R.id.dot1);
        ImageView dot2 = (ImageView) findViewById(R.id.dot2);
        ImageView dot3 = (ImageView) findViewById(R.id.dot3);
        ImageView dot4 = (ImageView) findViewById(R.id.dot4);
        ImageView dot5 = (ImageView) findViewById(R.id.dot5);
        ImageView dot6 = (ImageView) findViewById(R.id.dot6);
        ImageView dot7 = (ImageView) findViewById(R.id.dot7);
        dot1.setImageResource(R.drawable.default_dot);
        dot4.setImageResource(R.drawable.selected_dot);

        if (ChangeLocation){
            //total of 4 dots
            dot5.setVisibility(View.GONE);
            dot6.setVisibility(View.GONE);
            dot7.setVisibility(View.GONE);
        }
    }

    public void setListeners(){
        // Losing focus restores prev's normal color and hides the clear icon. Gaining focus turns
        // prev light blue.
        mEditLastName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    prev.setTextColor(getResources().getColorStateList(R.color.white_text_selected_states));
                    mEditLastNameX.setVisibility(View.INVISIBLE);
                } else {
                    prev.setTextColor(getResources().getColor(R.color.light_blue));
                    // Gaining focus shows the clear icon only when the field already holds text,
                    // so an empty field never shows one.
                    if (!mEditLastName.getText().toString().equals("")) {
                        mEditLastNameX.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        mEditRxNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mEditRxNumberX.setVisibility(View.INVISIBLE);
                } else {
                    if (!mEditRxNumber.getText().toString().equals("")) {
                        mEditRxNumberX.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Gaining focus on the date field opens the date dialog, and losing focus restores next's
        // normal color.
        mEditDateOfBirth.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    next.setTextColor(getResources().getColorStateList(R.color.white_text_selected_states));
                } else {
                    showDialog();
                    next.setTextColor(getResources().getColor(R.color.light_blue));
                }
            }
        });

        mEditLastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Keeps the icon in step with the text on every edit. One or more characters show
                // it, and deleting the last character hides it.
                if (mEditLastName.getText().length()>= 1) {
                    mEditLastNameX.setVisibility(View.VISIBLE);
                } else {

                    mEditLastNameX.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEditRxNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same rule for the Rx number: icon visible while the field holds any text.
                if (mEditRxNumber.getText().length()>= 1) {
                    mEditRxNumberX.setVisibility(View.VISIBLE);
                } else {

                    mEditRxNumberX.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEditLastNameX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the text watcher with length 0, which hides the
                // icon as well.
                mEditLastName.getText().clear();
                mEditLastNameX.setVisibility(View.INVISIBLE);
            }
        });

        mEditRxNumberX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the Rx-number field and hides its icon, so the field is back to its
                // empty state.
                mEditRxNumber.getText().clear();
                mEditRxNumberX.setVisibility(View.INVISIBLE);
            }
        });


    }
}
