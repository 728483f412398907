/*
 * Binds the email and phone EditText fields of ContactInfoActivity to the views with ids editEmail
 * and editPhone, both found in the given source; reset clears both fields again.
 */
package com.gallara.rxlocal.ui.registration;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.gallara.rxlocalmobile.R;

public class ContactInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.gallara.rxlocal.ui.registration.ContactInfoActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.editEmail);
    // A missing view stops injection with an IllegalStateException naming the id and the field, so
    // the layout must contain both ids.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.editEmail + "' for field 'mEditEmail' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEditEmail = (EditText) view;
    view = finder.findById(source, R.id.editPhone);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.editPhone + "' for field 'mEditPhone' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEditPhone = (EditText) view;
  }

  public static void reset(com.gallara.rxlocal.ui.registration.ContactInfoActivity target) {
    target.mEditEmail = null;
    target.mEditPhone = null;
  }
}
