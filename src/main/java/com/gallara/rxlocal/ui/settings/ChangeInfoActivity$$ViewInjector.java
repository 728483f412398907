/*
 * Binds each annotated view of ChangeInfoActivity: it looks up the id in the source through the
 * finder, casts the view to the field's type and stores it on the target. Every lookup is
 * required. A missing view throws IllegalStateException naming the field, and binding stops there,
 * so the later fields stay unset. The previous and next buttons also get click listeners that
 * forward to onPrevClick and onNextClick. reset sets every bound field back to null.
 */
package com.gallara.rxlocal.ui.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallara.rxlocalmobile.R;

public class ChangeInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.gallara.rxlocal.ui.settings.ChangeInfoActivity target, Object source) {
    // One local is reused for every lookup, and each null check has to come before that id's cast
    // and assignment.
    View view;
    view = finder.findById(source, R.id.editCurrentPassword);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558514' for field 'mCurrentPassword' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCurrentPassword = (EditText) view;
    view = finder.findById(source, R.id.editNewEmail);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558517' for field 'mEditEmail' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEditEmail = (EditText) view;
    view = finder.findById(source, R.id.editConfirmEmail);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558520' for field 'mEditConfirmEmail' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEditConfirmEmail = (EditText) view;
    view = finder.findById(source, R.id.editCurrentPasswordX);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558515' for field 'mEditCurrentPasswordX' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the layout puts a widget that is not an ImageView at
    // this id.
    target.mEditCurrentPasswordX = (ImageView) view;
    view = finder.findById(source, R.id.editNewEmailX);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558518' for field 'mEditNewEmailX' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEditNewEmailX = (ImageView) view;
    view = finder.findById(source, R.id.editConfirmEmailX);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558521' for field 'mEditConfirmEmailX' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEditConfirmEmailX = (ImageView) view;
    view = finder.findById(source, R.id.prev_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558522' for field 'prev' and method 'onPrevClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.prev = (TextView) view;
    // The listener captures the final target and passes the clicked view through, so the
    // activity's handler gets the button as its argument.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onPrevClick(p0);
        }
      });
    view = finder.findById(source, R.id.next_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558524' for field 'next' and method 'onNextClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.next = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onNextClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners set in inject stay attached to the views.
   */
  public static void reset(com.gallara.rxlocal.ui.settings.ChangeInfoActivity target) {
    target.mCurrentPassword = null;
    target.mEditEmail = null;
    target.mEditConfirmEmail = null;
    target.mEditCurrentPasswordX = null;
    target.mEditNewEmailX = null;
    target.mEditConfirmEmailX = null;
    target.prev = null;
    target.next = null;
  }
}
