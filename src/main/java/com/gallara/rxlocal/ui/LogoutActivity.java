/*
 * Sign-out confirmation screen with a yes control and a no control, each giving touch feedback by
 * changing its background colour. YesClick clears the app's reminders, image cache and shared
 * preferences, stops the beacon service and starts LoginActivity as a fresh task. NoClick and the
 * bar's left action return to the previous screen. The custom action bar is set up with a "Sign
 * Out" title, a back arrow and no right control.
 */
package com.gallara.rxlocal.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.beacon.BeaconService;
import com.gallara.rxlocal.reminder.ReminderManager;
import com.gallara.rxlocal.ui.ui.LoginActivity;
import com.gallara.rxlocalmobile.R;

public class LogoutActivity extends BaseSecureCustomActionMenuActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_logout);

        TextView yesButton = (TextView) findViewById(R.id.textView4);
        yesButton.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        // One colour is set on ACTION_DOWN and another on ACTION_UP. Returning false leaves the
        // event unconsumed, so the view's normal click handling still runs.
        yesButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.setBackgroundColor(Color.parseColor("#12b1ba"));
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        v.setBackgroundColor(Color.parseColor("#14bec8"));
                        break;
                    }
                }
                return false;
            }
        });

        TextView noButton = (TextView) findViewById(R.id.textView5);
        noButton.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        // Same press feedback as the yes control, with its own pair of colours.
        noButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.setBackgroundColor(Color.parseColor("#11a0a7"));
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        v.setBackgroundColor(Color.parseColor("#12b1ba"));
                        break;
                    }
                }
                return false;
            }
        });

        TextView questionText = (TextView) findViewById(R.id.textView6);
        questionText.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Hides the right controls, so the bar shows no right action on this screen.
        super.removeActionMenuRight();
        super.setActionMenuActionTitleText("Sign Out");
        super.setActionMenuActionLeftText("Settings");
        super.setActionMenuLeftIcon(R.drawable.ic_blue_back_arrow);
        super.setBlueBackArrowPressedColors();
        super.setActionMenuActionTextColor(R.color.theme_primary);

        return true;
    }

    @Override
    public void actionMenuActionRight()
    {
    }

    @Override
    public void actionMenuActionLeft()
    {
        goBack();
    }

    /**
     * Public and taking a single View, the form that a layout's onClick attribute needs.
     */
    public void YesClick(View view){
        RxLocalApp app = (RxLocalApp)getApplication();
        ReminderManager rm = app.getReminderManager();
        // The reminders and the cached images are cleared first. The beacon service is then
        // stopped and the shared preferences are wiped.
        rm.clearAll();
        app.getImageLoader().clearCache();
        Intent stopBeaconServiceIntent = new Intent(this, BeaconService.class);
        stopService(stopBeaconServiceIntent);
        RxLocalPrefs.getSharedPrefs(getApplicationContext()).clear();
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        // NEW_TASK with CLEAR_TASK discards the whole back stack, so pressing back on the login
        // screen cannot return to a secured activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    public void NoClick(View view){
        goBack();
    }

}
