/*
 * Base activity for secure screens that ties the PIN lock into the lifecycle, shows and hides a
 * loading dialog through the support fragment manager, and passes errors to ErrorDisplayUtil.
 * While isSecure is true, onPause and onResume hand the activity to SecureActivityProxy, which
 * records the lock and may present PIN login. The SavedInstanceState flag is set in onPause and
 * onStop and cleared in onStart and onResume. hideLoading checks it, and when it is set records
 * cancelLoad, so the dialog is hidden on the next onStart or onResume instead.
 */
package com.gallara.rxlocal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

import com.gallara.rxlocal.service.contract.ServiceResult;
import com.gallara.rxlocal.ui.ui.LoginActivity;
import com.gallara.rxlocalmobile.R;
import com.gallara.util.AsyncIntefaceUtil;
import com.gallara.util.ErrorDisplayUtil;

import retrofit.RetrofitError;

public class BaseSecureFragmentActivity extends ActionBarActivity implements BaseActivityBehavior {

    /**
     * True from onPause or onStop until the next onStart or onResume; hideLoading reads it before
     * touching fragments.
     */
    protected boolean SavedInstanceState;

    public BaseSecureFragmentActivity()
    {
        super();
    }

    /**
     * When false, none of the SecureActivityProxy hooks run for this activity.
     */
    protected boolean isSecure = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isSecure)
            SecureActivityProxy.onCreate(this);

        cancelLoad = false;
    }

    @Override
    protected void onPause() {
        // The lock is recorded before super.onPause runs.
        if (isSecure) SecureActivityProxy.onPause(this);
        SavedInstanceState = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (isSecure) SecureActivityProxy.onResume(this);
        super.onResume();
        SavedInstanceState = false;
        // A hideLoading call made while the activity was paused or stopped is carried out here.
        if (cancelLoad) {
            hideLoading();
            cancelLoad = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        SavedInstanceState = false;
        if (cancelLoad) {
            hideLoading();
            cancelLoad = false;
        }
    }

    @Override
    protected void onStop() {
        SavedInstanceState = true;
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    protected void goHome(BaseActivity.HomeType homeType)
    {
        Intent intent;
        // MainMenu opens MainMenuActivity; every other HomeType goes back to LoginActivity.
        // CLEAR_TOP finishes the activities above an existing instance of the target.
        switch (homeType)
        {
            case MainMenu:
                intent = new Intent(this, MainMenuActivity.class);
                break;
            default:
                intent = new Intent(this, LoginActivity.class);
                break;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void showHomeAsUp()
    {
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar.
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
    }

    protected void goBack()
    {
        onBackPressed();
    }

    @Override
    public void showLoading() {
        showLoading(R.string.loading);
    }

    @Override
    public void showLoading(String message) {
        AsyncIntefaceUtil.showLoading(getSupportFragmentManager(), message);
    }

    @Override
    public void showLoading(int message) {
        showLoading(getString(message));
    }

    /**
     * Set by hideLoading when the dialog could not be hidden yet; cleared once onStart or onResume
     * hides it.
     */
    protected boolean cancelLoad;

    @Override
    public void hideLoading() {
        // No fragment transaction is made after the activity's state is saved, so the hide waits
        // for the next start or resume.
        if (!SavedInstanceState) {
            AsyncIntefaceUtil.hideLoading(getSupportFragmentManager());
        }
        else
            cancelLoad = true;
    }

    @Override
    public void handleError(RetrofitError error) {
        // All three overloads pass the application context and the fragment manager through
        // unchanged.
        ErrorDisplayUtil.handleError(getApplicationContext(), getSupportFragmentManager(), error);
    }

    @Override
    public void handleError(ServiceResult error) {
        ErrorDisplayUtil.handleError(getApplicationContext(), getSupportFragmentManager(), error);
    }

    @Override
    public void handleError(String error) {
        ErrorDisplayUtil.handleError(getApplicationContext(), getSupportFragmentManager(), error);
    }
}
