/*
 * Binds the views of a ChangePasswordActivity layout to its fields. inject looks up eight views by
 * id in source through the finder, casts each to its field's type and assigns it. It also gives
 * the previous and next buttons click listeners that forward to onPrevClick and onNextClick. Any
 * missing view stops the binding with an IllegalStateException, so the layout must already be set
 * on source before inject runs; reset drops the references afterward.
 */
package com.gallara.rxlocal.ui.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallara.rxlocalmobile.R;

public class ChangePasswordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChangePasswordActivity target, Object source) {
    // One variable is reused for every lookup, and each block checks it for null before the cast,
    // so a wrong id fails with a message naming the field rather than a NullPointerException.
    View view;
    view = finder.findById(source, R.id.editCurrentPassword);
    // Lookups run in field order, so if several ids are absent only the first one is reported.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.editCurrentPassword
          + "' for field 'mCurrentPassword' was not found. If this view is optional add '@Optional' annotation.");
    }
    // A view with this id that is not an EditText would fail here with a ClassCastException.
    target.mCurrentPassword = (EditText) view;

    view = finder.findById(source, R.id.editNewPassword);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.editNewPassword
          + "' for field 'mEditNewPassword' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEditNewPassword = (EditText) view;

    view = finder.findById(source, R.id.editConfirmPassword);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.editConfirmPassword
          + "' for field 'mEditConfirmPassword' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEditConfirmPassword = (EditText) view;

    view = finder.findById(source, R.id.prev_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.prev_button
          + "' for field 'prev' and method 'onPrevClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.prev = (TextView) view;
    // The listener captures target, which is why the parameter is final; a click passes the
    // clicked view on unchanged.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onPrevClick(p0);
      }
    });

    view = finder.findById(source, R.id.next_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.next_button
          + "' for field 'next' and method 'onNextClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.next = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onNextClick(p0);
      }
    });

    view = finder.findById(source, R.id.editCurrentPasswordX);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.editCurrentPasswordX
          + "' for field 'mEditCurrentPasswordX' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEditCurrentPasswordX = (ImageView) view;

    view = finder.findById(source, R.id.editNewPasswordX);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.editNewPasswordX
          + "' for field 'mEditNewPasswordX' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEditNewPasswordX = (ImageView) view;

    view = finder.findById(source, R.id.editConfirmPasswordX);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.editConfirmPasswordX
          + "' for field 'mEditConfirmPasswordX' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEditConfirmPasswordX = (ImageView) view;
  }

  /**
   * Sets all eight fields to null so the activity no longer holds its views; the listeners set in
   * inject stay on the views themselves.
   */
  public static void reset(ChangePasswordActivity target) {
    target.mCurrentPassword = null;
    target.mEditNewPassword = null;
    target.mEditConfirmPassword = null;
    target.prev = null;
    target.next = null;
    target.mEditCurrentPasswordX = null;
    target.mEditNewPasswordX = null;
    target.mEditConfirmPasswordX = null;
  }
}
