/*
 * Asks whether the user forgot a username or a password and opens RecoverUsernameActivity or
 * ResetPasswordActivity to match. Clicks arrive through the ButterKnife bindings set up in
 * onCreate. It also reshapes the base class's custom action bar into a back arrow labelled
 * RxLocal, with no title and no right action.
 */
package com.gallara.rxlocal.ui.forgot;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallara.rxlocal.RxLocalApp;
import com.gallara.rxlocal.ui.BaseCustomActionMenuActivity;
import com.gallara.rxlocalmobile.R;

public class ForgotActivityUorP extends BaseCustomActionMenuActivity {
    // Methods
    // --------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_uorp);
        // The layout must be set before ButterKnife.inject, because the injector looks up both ids
        // in the inflated content and throws if either is absent.
        RxLocalApp.from(this).inject(this);
        ButterKnife.inject(this);

    }

    @OnClick(R.id.myUsername)
    public void onMyUsernameClick(View view) {
        forgotUsername();
    }

    @OnClick(R.id.myPassword)
    public void onMyPasswordClick(View view) {
        forgotPassword();
    }

    /**
     * Each path starts the next activity without finishing this one, so Back returns here.
     */
    private void forgotPassword() {
        Intent i = new Intent(this, ResetPasswordActivity.class);
        startActivity(i);
    }

    private void forgotUsername() {
        Intent i = new Intent(this, RecoverUsernameActivity.class);
        startActivity(i);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        super.removeActionMenuRight();
        super.setActionMenuLeftIcon(R.drawable.blue_back_arrow_selected);

        super.removeActionMenuTitle();

        super.setActionMenuActionLeftText("RxLocal");
        super.setActionMenuActionLeftTextColor(R.color.blue_lighten);
        super.setBlueBackArrowPressedColors();
        // Returning true keeps the menu displayed once the base class has configured it.
        return true;
    }

    @Override
    public void actionMenuActionLeft() {
        goBack();
    }

    /**
     * There is nothing to do, because the right action was removed in onCreateOptionsMenu.
     */
    @Override
    public void actionMenuActionRight() {
        // noop
    }
}
