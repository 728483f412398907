/*
 * Registration screen that collects an email address and a phone number, checks them, and sends
 * the account registration request. It receives a RegistrationParcel in its intent, adds the two
 * values to it in loadNext, and passes the parcel's request to SecurityService. A successful reply
 * without its error flag is saved by finalizeRegistration, which then opens PinCreateActivity;
 * error replies and network failures go to handleError. The right action menu item starts this
 * flow and the left one goes back.
 */
package com.gallara.rxlocal.ui.registration;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.view.Menu;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.register.RegistrationParcel;
import com.gallara.rxlocal.security.SecurityPerson;
import com.gallara.rxlocal.security.SecurityToken;
import com.gallara.rxlocal.service.SecurityService;
import com.gallara.rxlocal.ui.BaseCustomActionMenuActivity;
import com.gallara.rxlocal.ui.EmptyTextValidator;
import com.gallara.rxlocal.ui.ui.PinCreateActivity;
import com.gallara.rxlocalmobile.R;

import java.util.regex.Pattern;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ContactInfoActivity extends BaseCustomActionMenuActivity {
    @InjectView(R.id.editEmail)
    EditText mEditEmail;
    @InjectView(R.id.editPhone)
    EditText mEditPhone;
    @Inject
    SecurityService mSecurityService;
    /**
     * Intent extra key under which the caller passes the RegistrationParcel that loadNext fills
     * in.
     */
    public static final String ARG_REGISTRATION = "registrationArg";

    private RegistrationParcel registrationArg;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_contactinfo);
        showHomeAsUp();
        // The layout must be set before ButterKnife.inject, which throws if editEmail or editPhone
        // is missing; the app-level inject below then fills mSecurityService.
        ButterKnife.inject(this);
        RxLocalApp.from(this).inject(this);

        registrationArg = getIntent().getParcelableExtra(ARG_REGISTRATION);

        EmptyTextValidator validator = new EmptyTextValidator(getResources()
                .getString(R.string.empty_field_error));

        mEditEmail.setOnEditorActionListener(validator);
        mEditPhone.setOnEditorActionListener(validator);
        // The watcher inserts separators as the user types; loadNext strips them again before
        // sending.
        mEditPhone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
    }

    protected boolean Validate(){
        boolean returnValue = true;
        // Accepts dot-separated runs of letters, digits, '_' or '-', then '@', then dot-separated
        // domain labels of letters, digits or '-' ending in a label of two or more letters; a
        // last label of one letter fails.
        String emailRegex = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";

        String emailTest = mEditEmail.getText().toString();

        boolean emailIsValid = Pattern.compile(emailRegex).matcher(emailTest).matches();
        SetValidation(mEditEmail, emailIsValid, getString(R.string.email_address_invalid_error));
        returnValue&= emailIsValid;

        // The phone only has to be non-empty; separators added by the formatting watcher count as
        // content.
        boolean phoneIsValid = !mEditPhone.getText().toString().equalsIgnoreCase("");
        SetValidation(mEditPhone, phoneIsValid, getString(R.string.empty_field_error));
        returnValue &=phoneIsValid;

        return returnValue;
    }


    public void loadNext() {
        if (Validate()) {

            // Separators are removed, e.g. (555) 123-4567 is sent as 5551234567.
            registrationArg.phoneNumber = PhoneNumberUtils.stripSeparators(mEditPhone.getText().toString());
            registrationArg.emailAddress = mEditEmail.getText().toString();

            // The loading indicator shown here is hidden in both callbacks before any other
            // handling.
            showLoading();
            mSecurityService.registerAccount(registrationArg.getRegistrationRequest(), new Callback<SecurityPerson>() {
                @Override
                public void success(SecurityPerson securityPerson, Response response) {
                    ((RxLocalApp)getApplication()).reportNetworkPerformance(response);
                    hideLoading();
                    // A successful HTTP reply can still carry an application-level error, flagged
                    // by isError, and it is handled like a network failure.
                    if (securityPerson.isError) {
                        handleError(securityPerson);
                    } else {
                        finalizeRegistration(securityPerson);
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    hideLoading();
                    handleError(retrofitError);
                }
            });

        }
    }

    /**
     * Stores the returned security token, logon name and location in the shared preferences, then
     * opens PinCreateActivity; this activity is not finished here.
     */
    public void finalizeRegistration(SecurityPerson securityPerson) {
        RxLocalPrefs prefs = RxLocalPrefs.getSharedPrefs(this);
        SecurityToken securityToken = securityPerson.securityToken;
        prefs.setSecurityToken(securityToken);
        prefs.setLogonName(securityPerson.logonName);
        prefs.setLocation(securityPerson.location);
        Intent intent = new Intent(this, PinCreateActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Labels the custom action bar with left, title and right texts; the two action handlers
        // below react to the side items.
        super.setActionMenuActionLeftText(getText(R.string.back).toString());
        super.setActionMenuActionTitleText(getText(R.string.enter_your_information).toString());
        super.setActionMenuActionRightText(getText(R.string.next).toString());
        return true;
    }

    @Override
    public void actionMenuActionLeft() {
        goBack();
    }

    @Override
    public void actionMenuActionRight() {
        loadNext();
    }
}
