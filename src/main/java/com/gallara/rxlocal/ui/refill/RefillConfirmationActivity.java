/*
 * Final screen after a refill is submitted. It shows the refill email from prefs together with
 * either the pickup date and time or a delivery notice. onCreate reads PickupTime and IS_PICKUP
 * from the intent and passes a Date or null to showPickupTimeAlert, which fills or hides the
 * views. Leaving by the close button or by back clears the stored refill email and returns to
 * MainMenuActivity through goHome.
 */
package com.gallara.rxlocal.ui.refill;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;
import com.gallara.rxlocal.ui.MainMenuActivity;
import com.gallara.rxlocalmobile.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RefillConfirmationActivity extends BaseSecureCustomActionMenuActivity {

    String email;

    public static final String INTENT_EMAIL = "Email";

    RxLocalPrefs prefs;

    public static final String IS_PICKUP = "isPickup";

    TextView txtEmail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refill_confirmation);
        prefs = RxLocalPrefs.getSharedPrefs(this);

        txtEmail = (TextView) findViewById(R.id.txtEmail);
        email = prefs.getRefillEmail();

        // A missing PickupTime reads as 0, and the check below treats zero or a negative value as
        // no pickup time.
        final long pickupTimeMillis = getIntent().getLongExtra("PickupTime", 0);
        // IS_PICKUP defaults to true here, unlike on the comment screen, so a missing flag with a
        // positive time still shows the pickup layout.
        final boolean isPickup = getIntent().getBooleanExtra(IS_PICKUP, true);

        // Any case without both a pickup flag and a positive time falls to the delivery layout.
        if (isPickup && pickupTimeMillis > 0) {
            final Date pickupTime = new Date(pickupTimeMillis);
            showPickupTimeAlert(pickupTime);
        } else {
            showPickupTimeAlert(null);
        }

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored email before leaving so it does not carry over to the next
                // time this screen reads it.
                prefs.setRefillEmail("");
                // goHome starts MainMenuActivity and finishes this activity.
                goHome();
                // Called after goHome has started the next activity and finished this one, so the
                // slide-in-left/slide-out-right pair replaces the default transition.
                RefillConfirmationActivity.this.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
            }
        });
    }


    private void showPickupTimeAlert(final Date pickup) {
        if (pickup != null) {
            txtEmail.setText(email);

            // "h:mm a" gives a 12-hour time with no leading zero and an AM/PM marker, for example
            // 14:05 becomes "2:05 PM".
            final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
            final SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");

            String date = dateFormat.format(pickup);
            final String time = timeFormat.format(pickup);
            final String readyAt = String.format(getString(R.string.refill_ready_at), String.format("%s %s", date, time));

            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_YEAR, 0);

            Calendar d = Calendar.getInstance();
            d.setTime(pickup);

            // Both the year and the day of year must match the current device-local date, so the
            // same day of a different year still prints as a date. On a match the today string
            // replaces the date and the time follows after a comma.
            if (c.get(Calendar.YEAR) == d.get(Calendar.YEAR) &&
                    c.get(Calendar.DAY_OF_YEAR) == d.get(Calendar.DAY_OF_YEAR)) {
                        date = getString(R.string.today);
                    }

            ((TextView) findViewById(R.id.txtPickupTime)).setText(String.format("%s, %s", date, time));
        } else {
            // Delivery branch: the email is still shown, but the pickup time is hidden, the
            // notification background turns white and the message switches to the delivery text.
            txtEmail.setText(email);
            findViewById(R.id.txtPickupTime).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.notification)).setBackgroundColor(getResources().getColor(R.color.white));
            ((TextView) findViewById(R.id.txtest)).setText(R.string.delivery_notification);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The left action is removed entirely, so the only ways out are the close button and back;
        // actionMenuActionLeft is empty to match.
        super.removeActionMenuLeftIcon();
        super.removeActionMenuLeft();
        super.setActionMenuActionTitleText(getText(R.string.refill_submitted).toString());
        super.removeActionMenuRight();
        return true;
    }

    @Override
    public void actionMenuActionLeft() {

    }

    @Override
    public void actionMenuActionRight() {
    }

    /**
     * Starts MainMenuActivity with a plain intent and finishes this screen so back does not return
     * to the confirmation.
     */
    public void goHome() {
        final Intent intent = new Intent(this, MainMenuActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling without calling super: the email is cleared as in the
        // close button, but no slide animation is applied.
        prefs.setRefillEmail("");
        goHome();
    }

}
