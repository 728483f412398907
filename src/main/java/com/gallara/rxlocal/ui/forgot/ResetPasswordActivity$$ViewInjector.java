/*
 * Connects the two views of the reset-password layout to the activity's fields, and clears them
 * again. inject looks up each id through the given finder and casts the result to the field type.
 * A missing view throws IllegalStateException, so the inflated layout must contain both ids. reset
 * sets both fields to null so the activity no longer holds the views.
 */
package com.gallara.rxlocal.ui.forgot;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.gallara.rxlocalmobile.R;

public class ResetPasswordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ResetPasswordActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.editCurrentUsername);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558792' for field 'mEditCurrentUsername' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEditCurrentUsername = (EditText) view;
    // The clear icon is cast to ImageView, so this id must point to an ImageView or a subclass of
    // it in the layout.
    view = finder.findById(source, R.id.editCurrentUsernameX);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558793' for field 'mEditCurrentUsernameX' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEditCurrentUsernameX = (ImageView) view;
  }

  public static void reset(ResetPasswordActivity target) {
    target.mEditCurrentUsername = null;
    target.mEditCurrentUsernameX = null;
  }
}
