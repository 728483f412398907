/*
 * Wires click handling for the settings screen by looking up six views in the inflated layout and
 * routing each one's clicks to a matching SettingsActivity handler. SettingsActivity reaches
 * inject through ButterKnife.inject, which it calls after setContentView so that the ids can be
 * found. Lookups run in a fixed order, and the first missing view throws, leaving any later views
 * without listeners.
 */
package com.gallara.rxlocal.ui.settings;

import android.view.View;

import butterknife.ButterKnife;

import com.gallara.rxlocalmobile.R;

public class SettingsActivity$$ViewInjector {
    /**
     * The finder resolves ids against source, which for an activity is the activity itself. Each
     * id is looked up, checked and given its listener before the next one is read.
     */
    public static void inject(ButterKnife.Finder finder, final SettingsActivity target, Object source) {
        // The single local is reused for each lookup, since every listener is attached before the
        // variable is overwritten.
        View view;
        view = finder.findById(source, R.id.change_pharm);
        // Every one of these views is required, so a layout without the id fails here at inject
        // time rather than silently ignoring taps.
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    R.id.change_pharm + "' for method 'onChangePharmClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The anonymous listener captures the final target, so each tap is forwarded to the
        // activity that was passed in, with the tapped view as its argument.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                target.onChangePharmClick(view);
            }
        });
        view = finder.findById(source, R.id.family_members);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    R.id.family_members + "' for method 'onFamilyClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                target.onFamilyClick(view);
            }
        });
        view = finder.findById(source, R.id.change_pin);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    R.id.change_pin + "' for method 'onChangePinClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                target.onChangePinClick(view);
            }
        });
        view = finder.findById(source, R.id.change_password);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    R.id.change_password + "' for method 'onChangePasswordClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                target.onChangePasswordClick(view);
            }
        });
        view = finder.findById(source, R.id.change_email);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    R.id.change_email + "' for method 'onChangeEmailClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                target.onChangeEmailClick(view);
            }
        });
        view = finder.findById(source, R.id.sign_out);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" +
                    R.id.sign_out + "' for method 'onSignOutClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                target.onSignOutClick(view);
            }
        });
    }

    /**
     * Nothing needs clearing, because inject keeps no view references on the target; the only
     * links are the listeners held by the views.
     */
    public static void reset(SettingsActivity target) {
    }
}
