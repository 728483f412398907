/*
 * Checks the access code typed on this screen with the security service and, on success, stores
 * the returned patient list and reopens the patient list. onSubmitClick parses the entry and hands
 * a number to validateCode. validateCode shows the loading dialog and sends the code with the
 * stored security token and device id. It then leaves the rest to an asynchronous callback, which
 * hides the dialog on every outcome. Answers flagged as errors and transport failures both end in
 * handleError, and this screen stays open.
 */
package com.gallara.rxlocal.ui.ui.deviceAuth;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.service.SecurityService;
import com.gallara.rxlocal.service.contract.deviceAuth.DeviceAuthValidateCodeRequest;
import com.gallara.rxlocal.service.contract.deviceAuth.DeviceAuthValidationResponse;
import com.gallara.rxlocal.ui.BaseActivity;
import com.gallara.rxlocal.ui.SecureActivityProxy;
import com.gallara.rxlocal.ui.patient.PatientListActivity;
import com.gallara.rxlocalmobile.R;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Last device authorization step: the code the pharmacy sent is checked by the server, the
 * patients it authorizes for this device are stored and the family list opens again.
 */
public class DeviceAuthAccessCodeActivity extends BaseActivity {

    @Inject SecurityService securityService;

    EditText mEditAccessCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showHomeAsUp();

        setContentView(R.layout.activity_device_auth_access_code);

        RxLocalApp.from(this).inject(this);

        mEditAccessCode = (EditText) findViewById(R.id.editAccessCode);
    }

    public void onSubmitClick(View view) {
        int code;
        try {
            // Integer.parseInt throws for an empty entry, any non-digit and any value past the int
            // range, so all of these take the catch branch. After trimming, " 0042 " becomes
            // "0042" and parses to 42, which drops the leading zeros.
            code = Integer.parseInt(mEditAccessCode.getText().toString().trim());
        } catch (NumberFormatException e) {
            // No request is sent for an entry that does not parse: the field is flagged and a
            // dialog asks for the code.
            SetValidation(mEditAccessCode, false, R.string.empty_field_error);
            showOkDialog(getString(R.string.access_code_required), getString(R.string.enter_access_code));
            return;
        }
        validateCode(code);
    }

    private void validateCode(int code) {
        showLoading();

        Callback<DeviceAuthValidationResponse> cb = new Callback<DeviceAuthValidationResponse>() {
            @Override
            public void success(DeviceAuthValidationResponse validationResponse, Response response) {
                ((RxLocalApp)getApplication()).reportNetworkPerformance(response);

                // The loading dialog is hidden before branching, so it closes whether or not the
                // answer is flagged as an error.
                hideLoading();
                // A delivered answer can still carry isError. It goes to handleError with the
                // response, apart from transport failures, which arrive in failure.
                if (validationResponse.isError) {
                    handleError(validationResponse);
                } else {
                    // The list is written before loadPatientList runs, so the screen started there
                    // can already find it in the preferences.
                    RxLocalPrefs.getSharedPrefs(DeviceAuthAccessCodeActivity.this)
                            .setAuthorizedPatientListForDevice(validationResponse.details);
                    loadPatientList();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideLoading();
                handleError(error);
            }
        };

        RxLocalPrefs prefs = RxLocalPrefs.getSharedPrefs(this);
        DeviceAuthValidateCodeRequest request = new DeviceAuthValidateCodeRequest();
        request.token = prefs.getSecurityToken();
        // The device id is set on the token just read, so the server gets both token and device id
        // in one field.
        request.token.deviceId = prefs.getDeviceId();
        request.code = code;

        // The call returns at once, and cb runs later with the result.
        securityService.validateDeviceAuthCode(request, cb);
    }

    /**
     * PatientListActivity finished itself when authorization began; a new one loads the list
     * with this device now authorized.
     */
    private void loadPatientList() {
        // Called before startActivity, so it is in place before the new list screen starts.
        SecureActivityProxy.skipNextPinPrompt();
        Intent i = new Intent(this, PatientListActivity.class);
        // CLEAR_TOP removes any activities above an existing PatientListActivity in the task;
        // finish() then removes this screen as well.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Nothing is inflated, so the menu stays empty; returning true still lets the action bar
        // show, with its up arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow runs goBack. Other items go to the base class.
        if (item.getItemId() == android.R.id.home) {
            goBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
