/*
 * Lets the user enter a free-text refill comment before moving on to pickup options. onCreate
 * injects RefillService through the app graph and the comment view through ButterKnife, then
 * restores the prescription list and pickup flag from saved state, or else from the launching
 * intent. It also prefills the comment from RxLocalPrefs. sendClick writes the text back to prefs
 * and forwards the prescriptions to PickupOptionsActivity. onSaveInstanceState saves the same two
 * values so a recreated activity keeps them.
 */
package com.gallara.rxlocal.ui.refill;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.prescription.Prescription;
import com.gallara.rxlocal.service.RefillService;
import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;
import com.gallara.rxlocalmobile.R;

import java.util.ArrayList;

import javax.inject.Inject;

public class RefillCommentActivity extends BaseSecureCustomActionMenuActivity {
    RxLocalPrefs prefs;
    public static final String IS_PICKUP = "isPickup";
    public static final String ARG_PRESCRIPTIONS = "prescription";
    public static final String REFILL_COMMENT = "refillComment";


    private ArrayList<Prescription> prescriptions;
    @Inject RefillService refillService;
    @InjectView(R.id.comment) EditText mEditComment;
    /**
     * Boxed so that null can mean "not loaded yet", which onCreate uses to decide whether to read
     * the intent.
     */
    private Boolean isPickUp;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refill_comment);
        RxLocalApp.from(this).inject(this);
        ButterKnife.inject(this);
        prefs = RxLocalPrefs.getSharedPrefs(this);
        // Saved state is read first; Bundle.getBoolean yields false for an absent key, so isPickUp
        // is non-null after any restore.
        if (savedInstanceState != null) {
            prescriptions = savedInstanceState.getParcelableArrayList(ARG_PRESCRIPTIONS);
            isPickUp = savedInstanceState.getBoolean(IS_PICKUP);
        }
        // When no list came from the bundle (first launch, or nothing was saved), loadIntentExtras
        // reads both the list and the pickup flag from the intent.
        if (prescriptions == null) {
            loadIntentExtras();
        }
        if (isPickUp == null) {
            loadIntentExtras();
        }

        // The comment lives in shared prefs, not in the bundle, so whatever text was last stored
        // there is shown again.
        mEditComment.setText(prefs.getRefillComment());

    }
    public void sendClick(View view) {
        // Stored before navigating so the following screens, and a return to this one, see the
        // current text.
        prefs.setRefillComment(mEditComment.getText().toString());
        // Unboxes isPickUp. Both branches open PickupOptionsActivity with the prescription list;
        // only the delivery branch also puts IS_PICKUP as false.
        if (isPickUp) {
            Intent i = new Intent(this, PickupOptionsActivity.class);
            i.putExtra(ARG_PRESCRIPTIONS, prescriptions);
            startActivity(i);
        } else {
            Intent i = new Intent(this, PickupOptionsActivity.class);
            i.putExtra(ARG_PRESCRIPTIONS, prescriptions);
            i.putExtra(IS_PICKUP,false);
            startActivity(i);
        }
    }
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Absent values are not written, so a later restore falls back to the intent for them.
        if (prescriptions != null) {
            savedInstanceState.putParcelableArrayList(ARG_PRESCRIPTIONS, prescriptions);
        }
        if (isPickUp != null) {
            savedInstanceState.putBoolean(IS_PICKUP, isPickUp);
        }
    }

    protected void loadIntentExtras() {
        prescriptions = getIntent().getParcelableArrayListExtra(ARG_PRESCRIPTIONS);
        // A missing flag reads as false, which sendClick handles as the delivery branch.
        isPickUp =  getIntent().getBooleanExtra(IS_PICKUP,false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        super.setActionMenuActionTitleText(getText(R.string.refill_comment).toString());
        super.setActionMenuActionLeftText(getText(R.string.back).toString());
        // This screen has no right-hand action, which matches the empty actionMenuActionRight
        // below.
        super.removeActionMenuRight();
        super.setWhiteBackArrowPressedColors();
        return true;
    }

    @Override
    public void actionMenuActionLeft() {
        goBack();
    }

    @Override
    public void actionMenuActionRight() {

    }
}
