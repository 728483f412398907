/*
 * Shared base for the app's screens. On creation it starts Crashlytics, tags crash reports and the
 * analytics tracker with the stored user and location, and sends a screen view. It tracks when the
 * activity is paused or stopped, and during that time hiding the loading indicator is deferred
 * through cancelLoad until onStart or onResume. It also adds slide animations to activity starts,
 * handles home and logout navigation, and forwards alerts, errors, toasts and loading display to
 * utility classes.
 */
package com.gallara.rxlocal.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Debug;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.beacon.BeaconService;
import com.gallara.rxlocal.location.RxLocalLocation;
import com.gallara.rxlocal.security.SecurityToken;
import com.gallara.rxlocal.service.contract.ServiceResult;
import com.gallara.rxlocal.ui.settings.SettingsActivity;
import com.gallara.rxlocal.ui.ui.LoginActivity;
import com.gallara.rxlocalmobile.R;
import com.gallara.util.AlertDisplayUtil;
import com.gallara.util.AlertDisplayUtility;
import com.gallara.util.AsyncIntefaceUtil;
import com.gallara.util.ErrorDisplayUtil;

import io.fabric.sdk.android.Fabric;

import retrofit.RetrofitError;

public abstract class BaseActivity extends ActionBarActivity implements BaseActivityBehavior {

    protected String TAG = "BaseActivity";
    /**
     * Target screens for goHome. Login is reached through the default branch.
     */
    public enum HomeType {
        Login,
        MainMenu,
		Settings,
    }
	
    /**
     * Set when hideLoading is called while the state flag is true. onStart and onResume then hide
     * the indicator and clear this flag.
     */
    protected boolean cancelLoad;
    /**
     * True from onPause or onStop until the next onStart or onResume. While it is true,
     * hideLoading only records the request.
     */
    protected boolean SavedInstanceState;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // A constant key and value pair is written before the superclass saves its own state.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        // The tracker comes from the application. The user and location fields set below stay on
        // it for the screen view sent at the end.
        Tracker T = ((RxLocalApp)getApplication()).getTracker();
        RxLocalPrefs prefs = RxLocalPrefs.getSharedPrefs(this);
        cancelLoad = false;
        SecurityToken token = null;
        String ID = "";
        RxLocalLocation Location;

        if(prefs != null){
            token = prefs.getSecurityToken();
            if(token != null){
                ID = token.getPersonId();
                Location = token.getLocation();
                // Tagging needs a non-empty person ID and a location with a non-empty location ID;
                // otherwise these tags are not set here. All tag values are upper-cased.
                if(ID != null && !ID.equals("") && Location != null && Location.getNewTechLocationID() != null && !Location.getNewTechLocationID().equals("")) {
                    Crashlytics.setUserIdentifier(ID.toUpperCase());
                    // A location with an ID but no name is tagged with an empty name.
                    Crashlytics.setString("Location", Location.getLocationName() == null ? "" : Location.getLocationName().toUpperCase());
                    Crashlytics.setString("LocationID", Location.getNewTechLocationID().toUpperCase());
                    T.set(getString(R.string.ga_userid), ID.toUpperCase());
                    T.set(getString(R.string.ga_locationid), Location.getNewTechLocationID().toUpperCase());
                    T.set(getString(R.string.ga_locationname), Location.getLocationName() == null ? "" : Location.getLocationName().toUpperCase());
                }
            }
        }


        String name = this.getClass().getSimpleName();
        if (name != null && !name.equals("")) {
            // Screen name is the class name without its "Activity" suffix
            int posofactivityinname = this.getClass().getSimpleName().lastIndexOf("Activity");
            // With no match (-1), the full simple name is kept. For example, MainMenuActivity
            // gives MainMenu, while LoginHelper stays LoginHelper.
            if (posofactivityinname != -1) {
                name = name.substring(0, posofactivityinname);
            }
            T.setScreenName(name);
        }
        T.send(new HitBuilders.ScreenViewBuilder().build());
    }

	
	@Override 
	protected void onDestroy() {
	    super.onDestroy();
	}
	
	@Override
	public void onAttachedToWindow(){
	    super.onAttachedToWindow();
	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	    SavedInstanceState = false;
	    // Replays a hide that was deferred while the state flag was set.
	    if(cancelLoad)
	    {
	        hideLoading();
	        cancelLoad = false;
	    }

        // With a debugger attached, dry-run mode keeps analytics hits from being dispatched.
        if (Debug.isDebuggerConnected()) {
            GoogleAnalytics.getInstance(this).setDryRun(true);
        }
	}
	
	@Override
	protected void onStop() {
	    hideKeyboard();
	    SavedInstanceState = true;
	    super.onStop();
	}
	
	@Override
	protected void onPause() {
	    // The flag is set before the superclass call, so any hideLoading during or after pausing
	    // is deferred.
	    SavedInstanceState = true;
	    hideKeyboard();
	    super.onPause();
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    SavedInstanceState = false;
	    if(cancelLoad)
	    {
	        hideLoading();
	        cancelLoad = false;
	    }
	}
	
	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	    // Plays the reverse of the right-slide used by startActivity(Intent).
	    this.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
	}
	
	protected void goBack() {
	    onBackPressed();
	}

	/**
	 * Lets callers pick the transition. overridePendingTransition has to follow the start call to
	 * apply to it.
	 */
	public void startActivity(Intent intent, int inAnimation, int outAnimation) {
	    super.startActivity(intent);
	    this.overridePendingTransition(inAnimation, outAnimation);
	}

	@Override
	public void startActivity(Intent intent) {
	    // Every plain start, including those made from subclasses, slides the new screen in from
	    // the right.
	    super.startActivity(intent);
	    this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
	}

	/**
	 * Converts dp to pixels with integer math. At 480 dpi, size 10 gives 4800 / 160 = 30. At 240
	 * dpi, size 3 gives 720 / 160 = 4, with the fraction dropped.
	 */
	protected int getDPI(int size) {
	    DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    int dens=metrics.densityDpi;
	    int pix = (dens * size) / DisplayMetrics.DENSITY_DEFAULT;
	    return pix;
	}
	
	protected void hideKeyboard() {
	    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    View v = getCurrentFocus();
	    // Nothing happens when no view has focus or the input method is not accepting text.
	    if(imm.isAcceptingText() && v != null)
	        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	
	protected void hideKeyboard(TextView textView) {
	    InputMethodManager imm = (InputMethodManager)getSystemService(
	            Context.INPUT_METHOD_SERVICE);
	    if(imm.isAcceptingText())
	        imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
	}
	
	protected void showKeyboard() {
	    // Only requests a visible keyboard through the window's soft input mode; it does not focus
	    // any view.
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}
	
	protected void goHome(HomeType homeType) {
	    Intent intent;
	    
	    switch(homeType) {
	        case MainMenu:		
	            intent = new Intent(this, MainMenuActivity.class);
	            break;
	        case Settings:
		    	intent = new Intent(this, SettingsActivity.class);
		    	break;
	        default:
	            intent = new Intent(this, LoginActivity.class);
	    }
	    
	    // CLEAR_TOP finishes the activities above the target when the target is already in the
	    // task, so going home does not stack another copy.
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    // Uses the three-argument start, so the platform slide-left animations replace the default
	    // right-slide.
	    this.startActivity(intent, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	
	public void hideHomeAsUp() {
	    android.support.v7.app.ActionBar actionBar = getSupportActionBar();
	    if (actionBar != null) {
	        actionBar.setDisplayHomeAsUpEnabled(false);
	    }
	}
	
	@Override
	public void showHomeAsUp() {
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
	    if (actionBar != null) {
	        actionBar.setDisplayHomeAsUpEnabled(true);
	    }
	}
	
	protected void logOut() {
		logOut(false);
	}
	/**
	 * With confirm set, only LogoutActivity is started and nothing is cleared. The logout steps
	 * below run only when confirm is false.
	 */
	protected void logOut(boolean confirm) {
		if(confirm) {
			Intent i = new Intent(this, LogoutActivity.class);
			startActivity(i);
			return;
		}
		// Stops BeaconService before the stored preferences are cleared.
		Intent stopBeaconServiceIntent = new Intent(this, BeaconService.class);   
		stopService(stopBeaconServiceIntent);
		
		RxLocalPrefs prefs = RxLocalPrefs.getSharedPrefs(this.getApplicationContext());
		
		prefs.clear();
		
		Intent i = new Intent(this.getApplicationContext(), LoginActivity.class);
		// NEW_TASK with CLEAR_TASK starts Login in a fresh task and removes the existing screens
		// from the back stack. finish then ends this activity as well.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		this.startActivity(i, android.R.anim.fade_in, 0);
		finish();
	}
	
	protected void SetValidation(TextView tv, boolean isValid, String message) {
	    // A null error clears any earlier error indicator on the field.
	    tv.setError(isValid ? null : message);
	}
	
    protected void SetValidation(TextView tv, boolean isValid, int messageId) {
        SetValidation(tv, isValid, this.getString(messageId));
    }

	public static String getActivityName(Object object) {
		// Returns the fully qualified class name, unlike the simple name used for screen tracking.
		return object.getClass().getName();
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
	
	@Override
    public void hideLoading() {
	    // For example, a call after onPause sets cancelLoad. The next onResume clears the state
	    // flag first and then calls back here, so the hide goes through.
	    if (!SavedInstanceState) {
	        AsyncIntefaceUtil.hideLoading(getSupportFragmentManager());
	    } else {
	        cancelLoad = true;
	    }
    }
	
	public void showAlert(String message) {
        showAlert("", message);
    }
	
	public void showAlert(String title, String message) {
		AlertDisplayUtil.showAlert(getApplicationContext(), getSupportFragmentManager(), title, message);
    }
	
	public void showOkDialog(String title, String message) {
    	AlertDisplayUtility.showAlert(getApplicationContext(), getSupportFragmentManager(), title, message);
    }
 
	public void showSuccessAlert(String title, String message) {
	    AlertDisplayUtility.showSuccessAlert(getApplicationContext(), getSupportFragmentManager(), title, message);
	}

	@Override
    public void handleError(RetrofitError error) {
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
    public void handleError(String title, String error) {
        ErrorDisplayUtil.handleError(getApplicationContext(), getSupportFragmentManager(), title, error);
    }
	
	/**
	 * The int overloads resolve the string resource first. The defaults are a long toast at the
	 * bottom with zero offset.
	 */
	protected void toastError(int message) {
	    toastError(message, Toast.LENGTH_LONG, Gravity.BOTTOM);
	}

	protected void toastError(int message, int duration, int gravity) {
	    String messageString = getString(message);
	    toastError(messageString, duration, gravity);
	}
	
	protected void toastError(String message) {
	    toastError(message, Toast.LENGTH_LONG, Gravity.BOTTOM);
	}

	protected void toastError(String message, int duration, int gravity) {
		LayoutInflater inflater = getLayoutInflater();
		// The inflated layout must contain a TextView with id text, which receives the message.
		View layout = inflater.inflate(R.layout.toast_error,(ViewGroup) findViewById(R.id.toast_layout_root));
	    
	    TextView text = (TextView) layout.findViewById(R.id.text);
	    text.setText(message);
	
	    Toast t = new Toast(getApplicationContext());
	    t.setGravity(gravity, 0, 0);
	    t.setDuration(duration);
	    t.setView(layout);
	    t.show();
	}
}
