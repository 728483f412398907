/*
 * Static hooks that lock the app when a secure activity pauses. When it resumes more than two
 * seconds later, they present PinLoginActivity, unless a one-time skip was requested through
 * skipNextPinPrompt. The lock time is kept in RxLocalPrefs, so every activity that calls these
 * hooks shares the same lock state.
 */
package com.gallara.rxlocal.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.ui.ui.PinLoginActivity;
import com.gallara.util.RxLocalLogger;

import java.util.Date;

public class SecureActivityProxy {

    protected final static String REQUIRE_PIN_AUTH_KEY = "requirePinAuth";

    /**
     * One-shot and process-wide. It is cleared only when a resume passes the delay check, so a
     * quick resume leaves it set.
     */
    protected static boolean skipNextPinPrompt;

    private static void showPinLogin(Activity activity)
    {
        Intent intent = new Intent(activity, PinLoginActivity.class);
        // SINGLE_TOP with CLEAR_TOP reuses an existing PIN screen instead of stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, 0);
    }

    public static void onCreate(Activity activity)
    {
    }

    public static void onPause(Activity activity) {
        RxLocalLogger.log("App was paused. Locking.");
        RxLocalPrefs.getSharedPrefs(activity).setLockStatus(true, BaseActivity.getActivityName(activity));
    }

    private static boolean getIsLockDelayPassed(Context context) {
        RxLocalPrefs prefs = RxLocalPrefs.getSharedPrefs(context);
        long now = new Date().getTime();
        long lockedAt = prefs.getLockedTime();
        // Example: locked at 10000 ms and resumed at 11500 ms gives 1500, so no prompt; resumed at
        // 12500 ms gives 2500, so the prompt is shown.
        return now - lockedAt > 2000;
    }

    public static void onResume(Activity activity)
    {
        if (getIsLockDelayPassed(activity))
        {
            if (skipNextPinPrompt)
            {
                // Skip the pin prompt once and unlock.
                RxLocalPrefs.getSharedPrefs(activity).setLockStatus(false, BaseActivity.getActivityName(activity));
                skipNextPinPrompt = false;
            }
            else
            {
                RxLocalLogger.log("App is resuming and was locked. Presenting PIN login.");
                showPinLogin(activity);
            }
        }
        RxLocalLogger.log("App is resuming but was not locked.");
    }

    public static void skipNextPinPrompt()
    {
        skipNextPinPrompt = true;
    }
}
