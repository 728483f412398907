/*
 * Shows the terms of use and records the user's answer. On a fresh start it asks SecurityService
 * for the terms using the stored security token and, on success, adds a TermsOfUseFragment that
 * holds the reply. The fragment reports back through OnTermsResponseListener. Accepting sends the
 * terms id and device info to the service and finishes with RESULT_OK if that succeeds. Declining
 * finishes with RESULT_CANCELED, and load errors go to handleError.
 */
package com.gallara.rxlocal.auth;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.security.SecurityToken;
import com.gallara.rxlocal.service.SecurityService;
import com.gallara.rxlocal.service.contract.ServiceResult;
import com.gallara.rxlocal.service.contract.security.TermsOfUseAccceptedRequest;
import com.gallara.rxlocal.service.contract.security.TermsOfUseRequest;
import com.gallara.rxlocal.service.contract.security.TermsOfUseRequiredResponse;
import com.gallara.rxlocal.ui.BaseActivity;
import com.gallara.rxlocalmobile.R;
import com.gallara.util.deviceInfo.DeviceInfoProvider;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TermsOfUseActivity extends BaseActivity implements TermsOfUseFragment.OnTermsResponseListener {
    ScrollView scroller;

    public static final int RES_TERMS_ACCEPTED = 100;

    @Inject
    SecurityService mSecurityService;

    @Inject
    DeviceInfoProvider mDeviceInfoProvider;

    private boolean isRead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_use);
        ButterKnife.inject(this);
        // Injection must come before loadTermDetails below, because the fetch uses
        // mSecurityService.
        RxLocalApp.from(this).inject(this);

        // A screen restored after a rotation keeps its terms fragment, so only a new one fetches.
        if (getSupportFragmentManager().findFragmentByTag("terms") == null) {
            loadTermDetails();
        }
    }

    private void loadTermDetails(){
        // The loading indicator stays up until one of the callbacks hides it.
        showLoading(R.string.loading_terms_of_use);

        RxLocalPrefs preferences = RxLocalPrefs.getSharedPrefs(this);
        SecurityToken token = preferences.getSecurityToken();
        TermsOfUseRequest termsRequest = new TermsOfUseRequest(token);
        mSecurityService.getTermsOfUse(termsRequest, new Callback<TermsOfUseRequiredResponse>() {
            @Override
            public void success(TermsOfUseRequiredResponse termsOfUseRequiredResponse, Response response) {
                ((RxLocalApp)getApplication()).reportNetworkPerformance(response);
                hideLoading();

                // A reply can arrive successfully and still carry isError; it then goes to the
                // same error handling as a network failure, with the response object passed in.
                if(termsOfUseRequiredResponse.isError){
                    handleError(termsOfUseRequiredResponse);
                }else{
                    loadTermsFragment(termsOfUseRequiredResponse);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                hideLoading();
                // A failure carries no response, so no network performance is reported for it.
                handleError(retrofitError);
            }
        });
    }

    private void loadTermsFragment(TermsOfUseRequiredResponse termsResponse){
        FragmentManager fm = getSupportFragmentManager();

        TermsOfUseFragment termsFragment = TermsOfUseFragment.newInstance(termsResponse);
        FragmentTransaction t = fm.beginTransaction();
        // Added to R.id.content; onCreate fetches only when no terms fragment was restored. The
        // reply may arrive after the user left the app and the state was saved.
        t.add(R.id.content, termsFragment, "terms").commitAllowingStateLoss();
    }

    @Override
    public void onTermsAccepted(String termsOfUseId) {
        // This uses the same stored token as the fetch, read again from preferences when the user
        // accepts.
        showLoading(R.string.accepting);
        RxLocalPrefs preferences = RxLocalPrefs.getSharedPrefs(this);
        SecurityToken token = preferences.getSecurityToken();

        // The request bundles the device info provider, the accepted terms id and the token.
        TermsOfUseAccceptedRequest req = new TermsOfUseAccceptedRequest(mDeviceInfoProvider, termsOfUseId, token);
        mSecurityService.acceptTermsOfUse(req, new Callback<ServiceResult>() {
            @Override
            public void success(ServiceResult serviceResult, Response response) {
                ((RxLocalApp)getApplication()).reportNetworkPerformance(response);
                hideLoading();

                // Only a reply without isError ends the screen; on error the activity stays open
                // with the terms still shown.
                if(serviceResult.isError){
                    handleError(serviceResult);
                }else{
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                hideLoading();
                handleError(retrofitError);
            }
        });
    }

    @Override
    public void onTermsDeclined() {
        // Declining needs no server call; the caller simply receives RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onError(int code, String msg){
       // The numeric code is dropped; only the message reaches handleError.
       handleError(msg);
    }

}
