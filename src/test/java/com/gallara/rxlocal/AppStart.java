package com.gallara.rxlocal;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: the portal stand-in is up, RxLocalApp is created, the launcher
 * activity opens and the texts of its visible views are printed.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Activity activity = launch(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class));
        System.out.println("Portal stand-in: " + portal.url());
        System.out.println("Started " + activity.getClass().getName() + ":");
        print(activity.getWindow().getDecorView());
    }

    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            // A hidden view hides its children too, so the whole subtree is skipped.
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field shows its hint in parentheses. With neither text nor hint, the view
            // is not printed.
            CharSequence shown = text.length() > 0 ? text.getText() : text.getHint() != null ? "(" + text.getHint() + ")" : "";
            if (shown.length() > 0) {
                System.out.println("  [" + view.getClass().getSimpleName() + "] " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
