/*
 * Shared base for registration screens that collect a last name, an Rx number and a date of birth.
 * onCreate creates an empty RegistrationParcel and copies the location, site and pharmacy-software
 * ids into it from a RegistrationLocation, either passed in or read from the ARG_LOCATION intent
 * extra. inflateInterface must run after a layout holding the three fields is set, since it looks
 * them up by id, and it seeds the date-picker state with today. Validate checks the fields before
 * submission, and onInformationValidated stores the returned SecurityPerson's credentials and
 * opens the main menu.
 */
package com.gallara.rxlocal.ui.registration;

import android.content.Intent;
import android.os.Bundle;
import android.os.Debug;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.crashlytics.android.Crashlytics;
import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.location.RegistrationLocation;
import com.gallara.rxlocal.register.RegistrationParcel;
import com.gallara.rxlocal.security.SecurityPerson;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;
import com.gallara.rxlocal.ui.MainMenuActivity;
import com.gallara.rxlocalmobile.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public abstract class BasePatientInfoActivity extends BaseSecureCustomActionMenuActivity implements View.OnTouchListener {


    protected static final String SITEID_KEY = "SiteID";
    protected static final String NEWTECHLOCATIONID_KEY = "NewTechLocationID";
    protected static final String PHARMACY_SOFTWARE_TYPE = "PharmacySoftwareType";
    protected static final String DATE_FORMAT_PATTERN = "MM-dd-yyyy";
    protected static final String TAG = "Step1Activity";
    protected static final int DATE_DIALOG_ID = 999;
    protected static final String ARG_LOCATION = "location";

    protected EditText editLastName;
    protected EditText editRxNumber;
    protected EditText editDateOfBirth;

    /**
     * Date-picker state; month is zero-based, as in Calendar.
     */
    protected int year;
    protected int month;
    protected int day;

    protected RegistrationParcel registrationArg;
    protected RegistrationLocation location;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must exist before loadLocation runs, because loadLocation writes the location ids into
        // it.
        this.registrationArg = new RegistrationParcel();
        loadLocation();
    }


    protected void inflateInterface() {
        this.editDateOfBirth = (EditText) findViewById(R.id.editDateOfBirth);
        this.editLastName = (EditText) findViewById(R.id.editLastName);
        this.editRxNumber = (EditText) findViewById(R.id.editRxNumber);

        // Get current date by calendar
        final Calendar c = Calendar.getInstance();
        this.year = c.get(Calendar.YEAR);
        this.month = c.get(Calendar.MONTH);
        this.day = c.get(Calendar.DAY_OF_MONTH);

        // With a debugger attached the fields get sample values in the accepted formats, so
        // Validate passes without typing.
        if (Debug.isDebuggerConnected()) {
            this.editLastName.setText("doe");
            this.editRxNumber.setText("11111");
            this.editDateOfBirth.setText("10-11-2012");
        }
    }

    protected void loadLocation() {
        loadLocation(null);
    }
    /**
     * An explicit loc wins; otherwise the intent extra is used. If neither exists, location keeps
     * its previous value and registrationArg is left untouched.
     */
    protected void loadLocation(RegistrationLocation loc) {
        final Bundle extras = getIntent().getExtras();
        if(loc != null) {
            this.location = loc;
        } else {
            if (extras != null) {
                this.location = extras.getParcelable(ARG_LOCATION);
            }
        }
        if (this.location != null) {
            this.registrationArg.locationId = this.location.newTechLocationId;
            this.registrationArg.siteId = this.location.siteId;
            this.registrationArg.pharmacySoftwareType = this.location.pharmacySoftwareType;
        }
    }

    /**
     * Every field is checked and marked through SetValidation even after an earlier one fails, so
     * all bad fields are flagged, but only the first failure in the order name, Rx number, date
     * gets a dialog.
     */
    protected boolean Validate() {

        boolean isAllValid = true ;
        boolean isNameValid;
        boolean isRxNumberValid;
        boolean isDateValid;

        if (editLastName == null || editRxNumber == null) {
            goBack();
        }

        // Last Name
        isNameValid = !editLastName.getText().toString().equalsIgnoreCase("") ? true : false;
        SetValidation(editLastName, isNameValid, null);
        isAllValid &= isNameValid;

        // Rx Number
        isRxNumberValid = !editRxNumber.getText().toString().equalsIgnoreCase("") ? true : false;
        // The field is first marked by emptiness alone, then re-marked invalid if the text is not
        // a plain int: "007" passes, while "12a" or "3000000000" (beyond int range) fails.
        SetValidation(editRxNumber, isRxNumberValid, null);
        try {
            Integer.parseInt(editRxNumber.getText().toString());
        } catch (NumberFormatException ex) {
            Crashlytics.logException(ex);
            isRxNumberValid = false;
            SetValidation(editRxNumber, isRxNumberValid, null);
        }

        isAllValid &= isRxNumberValid;

        isDateValid = !editDateOfBirth.getText().toString().equalsIgnoreCase("") ? true : false;
        // parse only needs a leading match, so the trailing space that onDateSet appends still
        // passes. The default lenient parsing rolls over out-of-range parts instead of rejecting
        // them.
        if (isDateValid) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_PATTERN);
                format.parse(editDateOfBirth.getText().toString());
            } catch (ParseException ex) {
                Crashlytics.logException(ex);
                isDateValid = false;
            }
        }

        isAllValid &= isDateValid;
        SetValidation(editDateOfBirth, isDateValid, null);

        // Show any error popup
        if (!isNameValid) {
            showOkDialog(getString(R.string.last_name_required), getString(R.string.enter_last_name_to_contin));
        } else if (!isRxNumberValid) {
            showOkDialog(getString(R.string.rxnum_required), getString(R.string.enter_rxnum_to_contin));
        } else if (!isDateValid) {
            showOkDialog(getString(R.string.dob_required), getString(R.string.enter_dob_to_contin));
        }

        // True only if the name, the Rx number and the date all passed.
        return isAllValid;
    }

    public void onNextClick(View v) {
    }

    /**
     * Saves the security token, logon name and location from the result in prefs before any screen
     * that needs them starts.
     */
    protected void onInformationValidated(SecurityPerson person) {
        RxLocalPrefs prefs = RxLocalPrefs.getSharedPrefs(this);
        prefs.setSecurityToken(person.securityToken);
        prefs.setLogonName(person.logonName);
        prefs.setLocation(person.location);

        Intent intent = new Intent(this, MainMenuActivity.class);
        // CLEAR_TOP brings an existing MainMenuActivity forward and drops the activities above it;
        // finish removes this screen as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Returning true consumes every touch on the views this listener is set on, so their own touch
     * handling does not run.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    public void showDialog() {
        // The dialog opens on the stored year, month and day, which are today's date after
        // inflateInterface or the last pick after onDateSet.
        DatePickerDialogSpinnerForRxInfoActivity spinner = DatePickerDialogSpinnerForRxInfoActivity.newInstance(year, month, day);
        spinner.show(getFragmentManager(), "DialogSpinner");

    }

    public void onDateSet(int selectedYear, int monthOfYear, int dayOfMonth) {
        // Add one (month starts with 0)
        this.year = selectedYear;
        this.month = monthOfYear;
        this.day = dayOfMonth;
        final Calendar c = Calendar.getInstance();
        c.set(selectedYear, monthOfYear, dayOfMonth);

        // The text is month+1, day and year joined by hyphens, with no zero padding and with a
        // trailing space; for example monthOfYear 2 and day 7 give "3-7-" followed by the year.
        editDateOfBirth.setText(new StringBuilder().append(month + 1)
                .append("-").append(day).append("-").append(year).append(" "));
        editDateOfBirth.setError(null);
    }

}
