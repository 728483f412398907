/*
 * Fetches the pharmacy's contact details from the security service as soon as the screen is
 * created, then shows them and offers call and email actions. loadContactInfo sends the stored
 * security token with the device id set on it. On a success answer setContact fills the four text
 * views and keeps the response in mContact. onPhoneClick and onEmailClick read only mContact, so
 * taps do nothing until that answer has arrived or after a failed load. Error answers and network
 * failures both go to handleError, which leaves the fields empty.
 */
package com.gallara.rxlocal.ui.ui.deviceAuth;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.external.ExternalIntentsHelper;
import com.gallara.rxlocal.service.SecurityService;
import com.gallara.rxlocal.service.contract.deviceAuth.DeviceAuthPharmacyContactMethodRequest;
import com.gallara.rxlocal.service.contract.deviceAuth.DeviceAuthPharmacyContactMethodResponse;
import com.gallara.rxlocal.ui.BaseActivity;
import com.gallara.rxlocalmobile.R;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Shown where the pharmacy offers no way to send an access code: the pharmacy's contact details,
 * with call and email, so the device can be authorized through the pharmacy.
 */
public class DeviceAuthUnavailableActivity extends BaseActivity {

    @Inject SecurityService securityService;

    TextView mPharmName;
    TextView mPharmAddress;
    TextView mPharmPhone;
    TextView mPharmEmail;

    /**
     * Stays null until a success answer arrives. The click handlers check for that before using
     * it.
     */
    private DeviceAuthPharmacyContactMethodResponse mContact;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showHomeAsUp();
        // setTitle is called before the content view is set, so the action bar shows this text
        // instead of the activity's default label.
        setTitle(R.string.device_auth_unavailable);

        setContentView(R.layout.activity_device_auth_unavailable);

        RxLocalApp.from(this).inject(this);

        mPharmName = (TextView) findViewById(R.id.pharmName);
        mPharmAddress = (TextView) findViewById(R.id.pharmAddress);
        mPharmPhone = (TextView) findViewById(R.id.pharmPhone);
        mPharmEmail = (TextView) findViewById(R.id.pharmEmail);

        // Runs after the four views are found, because setContact writes to them.
        loadContactInfo();
    }

    private void loadContactInfo() {
        showLoading();

        Callback<DeviceAuthPharmacyContactMethodResponse> cb = new Callback<DeviceAuthPharmacyContactMethodResponse>() {
            @Override
            public void success(DeviceAuthPharmacyContactMethodResponse contactResponse, Response response) {
                ((RxLocalApp)getApplication()).reportNetworkPerformance(response);

                // hideLoading runs before the branch, so the dialog closes on both error and
                // success answers; failure does the same.
                hideLoading();
                // An answer flagged isError shows its error codes or extra text through
                // handleError and leaves mContact null.
                if (contactResponse.isError) {
                    handleError(contactResponse);
                } else {
                    setContact(contactResponse);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideLoading();
                handleError(error);
            }
        };

        RxLocalPrefs prefs = RxLocalPrefs.getSharedPrefs(this);
        DeviceAuthPharmacyContactMethodRequest request = new DeviceAuthPharmacyContactMethodRequest();
        request.token = prefs.getSecurityToken();
        // The device id is written onto the token just read from the preferences before the
        // request is sent.
        request.token.deviceId = prefs.getDeviceId();

        securityService.getDeviceAuthContactInfo(request, cb);
    }

    private void setContact(DeviceAuthPharmacyContactMethodResponse contact) {
        // The response is stored before the views are filled, so the click handlers later see the
        // same values the user sees.
        mContact = contact;
        mPharmName.setText(contact.locationName);
        // The address takes two lines. Address "A", city "B", state "C" and zip "D" give "A", then
        // "B, C D" on the next line. String.format prints a null field as the text "null".
        mPharmAddress.setText(String.format("%s\n%s, %s %s", contact.address, contact.city, contact.stateCode, contact.zipCode));
        mPharmPhone.setText(contact.phoneNumber);
        mPharmEmail.setText(contact.emailAddress);
    }

    public void onPhoneClick(View view) {
        // Empty and missing numbers are skipped, so ExternalIntentsHelper gets only a non-empty
        // number.
        if (mContact != null && mContact.phoneNumber != null && !mContact.phoneNumber.isEmpty())
            ExternalIntentsHelper.ViewDialer(mContact.phoneNumber);
    }

    public void onEmailClick(View view) {
        if (mContact != null && mContact.emailAddress != null && !mContact.emailAddress.isEmpty())
            ExternalIntentsHelper.ViewEmail(new String[] { mContact.emailAddress }, getString(R.string.device_auth_email_subject));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated; returning true keeps an empty menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow leads to goBack. Other items go to the base class.
        if (item.getItemId() == android.R.id.home) {
            goBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
