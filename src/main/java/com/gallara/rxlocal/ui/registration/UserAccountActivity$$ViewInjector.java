/*
 * Binds UserAccountActivity's username, password and repeated-password fields to the views found
 * in source by id. It fails with IllegalStateException on the first id that is missing, and reset
 * sets all three back to null.
 */
package com.gallara.rxlocal.ui.registration;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.gallara.rxlocalmobile.R;

public class UserAccountActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.gallara.rxlocal.ui.registration.UserAccountActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.editUsername);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558600' for field 'mEditUsername' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEditUsername = (EditText) view;
    // Each lookup reuses the one view variable. The cast to EditText assumes the layout puts an
    // EditText at that id, otherwise a ClassCastException is thrown.
    view = finder.findById(source, R.id.editPassword);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558601' for field 'mEditPassword' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEditPassword = (EditText) view;
    view = finder.findById(source, R.id.editpasswordRepeat);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558748' for field 'mEditpasswordRepeat' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEditpasswordRepeat = (EditText) view;
  }

  public static void reset(com.gallara.rxlocal.ui.registration.UserAccountActivity target) {
    target.mEditUsername = null;
    target.mEditPassword = null;
    target.mEditpasswordRepeat = null;
  }
}
