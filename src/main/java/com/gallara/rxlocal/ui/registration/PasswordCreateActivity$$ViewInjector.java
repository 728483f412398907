/*
 * Binds the four views of the password screen to the activity's fields and clears them again.
 * inject looks each id up in source through the finder, checks for null, then casts and assigns.
 * It goes in the order password, repeat, password clear icon, repeat clear icon. A missing view
 * throws IllegalStateException naming the field and leaves any earlier fields already set. reset
 * sets all four fields back to null.
 */
package com.gallara.rxlocal.ui.registration;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.gallara.rxlocalmobile.R;

public class PasswordCreateActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.gallara.rxlocal.ui.registration.PasswordCreateActivity target, Object source) {
    View view = finder.findById(source, R.id.editPassword);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558601' for field 'mEditPassword' was not found. If this view is optional add '@Optional' annotation.");
    }
    // A view of another type under this id fails here with ClassCastException rather than at the
    // null check above.
    target.mEditPassword = (EditText) view;
    view = finder.findById(source, R.id.editPasswordRepeat);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558745' for field 'mEditPasswordRepeat' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEditPasswordRepeat = (EditText) view;
    view = finder.findById(source, R.id.editPasswordX);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558611' for field 'mEditPasswordX' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEditPasswordX = (ImageView) view;
    view = finder.findById(source, R.id.editPasswordRepeatX);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558746' for field 'mEditPasswordRepeatX' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEditPasswordRepeatX = (ImageView) view;
  }

  public static void reset(com.gallara.rxlocal.ui.registration.PasswordCreateActivity target) {
    target.mEditPassword = null;
    target.mEditPasswordRepeat = null;
    target.mEditPasswordX = null;
    target.mEditPasswordRepeatX = null;
  }
}
