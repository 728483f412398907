/*
 * Screen that collects a last name, prescription number and birth date, then asks PatientService
 * to add that patient. onCreate injects the service, binds the views, restores any saved birth
 * date, seeds the picker's year, month and day, and installs focus, text and click listeners. Prev
 * and Next move focus through the three fields in order. The birth date arrives through onDateSet,
 * which updates both selectedBirthDate and the picker fields, and onSaveInstanceState keeps it
 * across recreation. onContinueClick runs addPatient, which validates and sends a
 * PatientAddRequest, finishing with RESULT_OK on success; the back press finishes with
 * RESULT_CANCELED.
 */
package com.gallara.rxlocal.ui.patient;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.security.SecurityToken;
import com.gallara.rxlocal.service.PatientService;
import com.gallara.rxlocal.service.contract.ServiceResult;
import com.gallara.rxlocal.service.contract.patient.PatientAddRequest;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;
import com.gallara.rxlocal.ui.registration.DatePickerDialogSpinnerForPatientAdd;
import com.gallara.rxlocalmobile.R;

import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PatientAddActivity extends BaseSecureCustomActionMenuActivity
        implements View.OnTouchListener {
    @InjectView(R.id.editLastName)
            EditText mEditLastName;
    @InjectView(R.id.editRxNumber)
            EditText mEditRxNumber;
    @InjectView(R.id.editDateOfBirth)
            EditText mEditDateOfBirth;
    @InjectView(R.id.editLastNameX)
            ImageView mEditLastNameX;
    @InjectView(R.id.editRxNumberX)
            ImageView mEditRxNumberX;

    @InjectView(R.id.prev_button)
    TextView prev;
    @InjectView(R.id.next_button)
    TextView next;


    /**
     * Filled by RxLocalApp.from(this).inject(this) in onCreate through the Dagger adapter, and
     * null before that call.
     */
    @Inject
    public PatientService mPatientService;

    private static final int DATE_DIALOG_ID = 99;
    private static final String DATE_FORMAT_PATTERN = "MM-dd-yyyy";
    private static final String ARG_BIRTH_DATE = "selectedBirthDate";

    /**
     * Set in onDateSet, so it stays null until the user picks a date, and kept across a rotation.
     */
    Date selectedBirthDate;

    /**
     * Assigned only inside the delayed keyboard runnable in onCreate, so it stays null for the
     * first 500 ms.
     */
    InputMethodManager imm;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, which looks up the views in it and
        // throws if any required one is missing.
        setContentView(R.layout.activity_patient_add);

        RxLocalApp.from(this).inject(this);
        ButterKnife.inject(this);



        // show the keyboard for the last name field shortly after the screen opens
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The Handler was created on the thread running onCreate, so this runnable runs
                // there too and may touch mEditLastName.
                imm = (InputMethodManager)getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                imm.showSoftInput(mEditLastName, 0);
            }
        }, 500);



        // With no saved date the Calendar holds the current date, so the picker first opens on
        // today. A saved date of 5 March 1990 instead seeds year 1990, month 2 and day 5, because
        // Calendar months are zero-based.
        Calendar c = Calendar.getInstance();
        if (savedInstanceState != null && savedInstanceState.getSerializable(ARG_BIRTH_DATE) != null) {
            selectedBirthDate = (Date) savedInstanceState.getSerializable(ARG_BIRTH_DATE);
            c.setTime(selectedBirthDate);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        // setListeners installs focus listeners on all three fields. A view keeps only one focus
        // listener, so the two set right after this replace those for last name and birth date,
        // and only the Rx number focus listener from setListeners stays in effect.
        setListeners();

        mEditLastName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {

                // When focus leaves, Prev returns to its color-state list and the clear icon
                // hides. Regaining focus here only recolors Prev, so the icon reappears only
                // through the text watcher.
                if(!hasFocus)
                {
                    prev.setTextColor(getResources().getColorStateList(R.color.white_text_selected_states));
                    mEditLastNameX.setVisibility(View.INVISIBLE);
                }
                else
                {
                    prev.setTextColor(getResources().getColor(R.color.light_blue));
                }
            }
        });
        mEditDateOfBirth.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {

                    // code to execute when EditText loses focus
                    next.setTextColor(getResources().getColorStateList(R.color.white_text_selected_states));
                }
                else
                {
                    // Gaining focus on the birth-date field, including through Next from the Rx
                    // number, opens the date picker.
                    showDialog();
                    next.setTextColor(getResources().getColor(R.color.light_blue));
                }
            }
        });
    }

    @OnClick(R.id.next_button)
    public void onNextClick(View v) {
        // Focus moves forward from last name to Rx number to birth date. On the birth-date field,
        // or when focus is elsewhere, Next does nothing.
        if(getCurrentFocus() == mEditLastName) {
            mEditRxNumber.requestFocus();
        } else if( getCurrentFocus() == mEditRxNumber) {
            mEditDateOfBirth.requestFocus();
        }
    }

    @OnClick(R.id.prev_button)
    public void onPrevClick(View v)  {
        // Mirror of onNextClick: moves back one field, and does nothing on the last-name field.
        if(getCurrentFocus() == mEditRxNumber) {
            mEditLastName.requestFocus();
        } else if( getCurrentFocus() == mEditDateOfBirth) {
            mEditRxNumber.requestFocus();
        }
    }

    public void onContinueClick(View view)
    {
        addPatient();
    }

    public void addPatient()  {
        // Nothing is sent when validation fails, because validate has already marked the fields
        // and shown a dialog.
        if(validate()) {
            String lastName = mEditLastName.getText().toString();
            String rxNumber = mEditRxNumber.getText().toString();
            // The raw, untrimmed text of both fields goes into the request, together with the
            // security token from shared preferences and selectedBirthDate.
            SecurityToken token = RxLocalPrefs.getSharedPrefs(this).getSecurityToken();
            PatientAddRequest req = new PatientAddRequest(
                    token, lastName, rxNumber, selectedBirthDate);
            // showLoading is paired with hideLoading in both callbacks, so the indicator comes
            // down whether the call succeeds, reports an error or fails.
            showLoading();
            mPatientService.addPatient(req, new Callback<ServiceResult>() {
                @Override
                public void success(ServiceResult serviceResult, Response response) {
                    ((RxLocalApp) getApplication()).reportNetworkPerformance(response);
                    PatientAddActivity.this.hideLoading();
                    // A delivered response can still carry an error flag; only a result without it
                    // closes the screen with RESULT_OK through dismissAlert.
                    if(serviceResult.isError) {
                        PatientAddActivity.this.handleError(serviceResult);
                    } else {
                        dismissAlert();
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    PatientAddActivity.this.hideLoading();
                    PatientAddActivity.this.handleError(retrofitError);
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Stores null when no date has been picked, which is why onCreate checks for null before
        // restoring.
        state.putSerializable(ARG_BIRTH_DATE, selectedBirthDate);
    }

    @Override
    public void onBackPressed() {
        // RESULT_CANCELED tells the calling activity that no patient was added, in contrast to
        // RESULT_OK from dismissAlert.
        setResult(RESULT_CANCELED);
        this.finish();
    }

    private void dismissAlert() {

        setResult(RESULT_OK);
        this.finish();
    }

    /**
     * Every field is checked and marked through SetValidation even after an earlier one fails, but
     * only the first failing field, in the order last name, Rx number, birth date, gets a dialog.
     * A field is valid when its text is non-empty, so a single space passes. For example, an empty
     * name and an empty Rx number return false and show one dialog, about the last name. The
     * birth-date check reads the field's text, not selectedBirthDate.
     */
    protected boolean validate() {
        boolean isAllValid = true;
        boolean isNameValid = !mEditLastName.getText().toString().equalsIgnoreCase("");
        SetValidation(mEditLastName, isNameValid, null);
        isAllValid &= isNameValid;
        boolean isRxNumberValid = !mEditRxNumber.getText().toString().equalsIgnoreCase("");
        SetValidation(mEditRxNumber, isRxNumberValid, null);
        isAllValid &= isRxNumberValid;
        boolean isDateValid = !mEditDateOfBirth.getText().toString().equalsIgnoreCase("");
        isAllValid &= isDateValid;
        SetValidation(mEditDateOfBirth, isDateValid, null);

        if(!isNameValid)
            showOkDialog(getString(R.string.last_name_required), getString(R.string.enter_last_name_to_contin));
        else if(!isRxNumberValid)
            showOkDialog(getString(R.string.rxnum_required), getString(R.string.enter_rxnum_to_contin));
        else if(!isDateValid)
            showOkDialog(getString(R.string.dob_required), getString(R.string.enter_dob_to_contin));
        return isAllValid;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch on any view this listener is attached to.
        return true;
    }

    public void showDialog() {
        // The picker opens on year, month and day, which hold today, the restored date or the last
        // picked date.
        DatePickerDialogSpinnerForPatientAdd spinner = DatePickerDialogSpinnerForPatientAdd.newInstance(year,month,day);
        spinner.show(getFragmentManager(), "DialogSpinner");
    }

    /**
     * month is zero-based, as Calendar uses it; onDateSet adds 1 only for display.
     */
    int year;
    int month;
    int day;
    public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.month = monthOfYear;
        this.day = dayOfMonth;
        // The birth date is sent as midnight of the picked day, not with the current time of day.
        Calendar c = Calendar.getInstance();
        c.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
        selectedBirthDate = c.getTime();
        // Shows month/day/year without zero padding and with a trailing space: picking 5 March
        // 1990 (monthOfYear 2) displays "3/5/1990 ".
        mEditDateOfBirth.setText(new StringBuilder().append(month+1).append("/").append(day).append("/").append(year).append(" "));
        // Removes any error marker left on the field, so a failed validation no longer shows once
        // a date is picked.
        mEditDateOfBirth.setError(null);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // The right text is blank and actionMenuActionRight does nothing, so the bar offers only
        // the Cancel action on the left.
        super.setActionMenuActionLeftText(getText(R.string.cancel).toString());
        super.setActionMenuActionLeftTextColor(R.color.white_text_selected_states);
        super.setActionMenuActionTitleText(getText(R.string.add_family_member).toString());
        super.setActionMenuActionRightText("");
        super.removeActionMenuLeftIcon();

        return true;
    }


    @Override
    public void actionMenuActionLeft() {
        goBack();
        overridePendingTransition(R.anim.anim_slide_out_to_bottom_slow,R.anim.anim_slide_in_from_top);
    }
    @Override
    public void actionMenuActionRight() {

    }

    @OnClick(R.id.editLastName)
    public void onLastNameClick(View v) {
        TextView nextButton = (TextView) findViewById(R.id.next_button);
        nextButton.setTextColor(getResources().getColor(R.color.white));
        TextView prevButton = (TextView) findViewById(R.id.prev_button);
        prevButton.setTextColor(getResources().getColor(R.color.light_blue));

    }
    @OnClick(R.id.editRxNumber)
    public void onRxNumberClick(View v) {


        TextView nextButton = (TextView) findViewById(R.id.next_button);
        nextButton.setTextColor(getResources().getColor(R.color.white));
        TextView prevButton = (TextView) findViewById(R.id.prev_button);
        prevButton.setTextColor(getResources().getColor(R.color.white));

    }

    @OnClick(R.id.editDateOfBirth)
    public void onDOBClick(View v) {
        // Each tap opens the picker, even when the field already has focus and the focus listener
        // would not fire again.
        showDialog();
        TextView nextButton = (TextView) findViewById(R.id.next_button);
        nextButton.setTextColor(getResources().getColor(R.color.light_blue));
        TextView prevButton = (TextView) findViewById(R.id.prev_button);
        prevButton.setTextColor(getResources().getColor(R.color.white));

    }

    /**
     * Clear icons are shown only while their field holds text, and hidden when the field loses
     * focus or becomes empty; tapping an icon empties its field. The text watchers check the
     * length after each change, so typing the first character shows the icon and deleting the last
     * one hides it.
     */
    public void setListeners()
    {




        mEditLastName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {

                if(!hasFocus)
                {
                    prev.setTextColor(getResources().getColor(R.color.white));
                    mEditLastNameX.setVisibility(View.INVISIBLE);
                }
                else
                {
                    prev.setTextColor(getResources().getColor(R.color.light_blue));
                    if(!mEditLastName.getText().toString().equals(""))
                        mEditLastNameX.setVisibility((View.VISIBLE));
                }
            }
        });

        mEditRxNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {

                if(!hasFocus)
                {
                    mEditRxNumberX.setVisibility(View.INVISIBLE);
                }
                else
                {
                    if(!mEditRxNumber.getText().toString().equals(""))
                        mEditRxNumberX.setVisibility((View.VISIBLE));
                }
            }
        });

        mEditDateOfBirth.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {

                if(!hasFocus)
                    next.setTextColor(getResources().getColor(R.color.white));
                else
                {
                    next.setTextColor(getResources().getColor(R.color.light_blue));
                    showDialog(DATE_DIALOG_ID);
                }
            }
        });

        mEditLastName.addTextChangedListener( new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mEditLastName.getText().length() >= 1) {
                    mEditLastNameX.setVisibility(View.VISIBLE);
                }
                else {
                    mEditLastNameX.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        mEditRxNumber.addTextChangedListener( new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mEditRxNumber.getText().length() >= 1) {
                    mEditRxNumberX.setVisibility(View.VISIBLE);
                }
                else {
                    mEditRxNumberX.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        mEditLastNameX.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Clearing the text also fires the text watcher, which hides the icon as well; the
                // explicit hide that follows leaves the same result.
                mEditLastName.getText().clear();
                mEditLastNameX.setVisibility(View.INVISIBLE);
            }
        });

        mEditRxNumberX.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mEditRxNumber.getText().clear();
                mEditRxNumberX.setVisibility(View.INVISIBLE);
            }
        });
    }


}
