/*
 * Binds the username-registration screen's eight view fields on UsernameCreateActivity by looking
 * up each id through the given ButterKnife finder and casting the result. It throws
 * IllegalStateException as soon as a required view is missing. The previous and next labels also
 * get click listeners that forward to the activity's onPrevClick and onNextClick. reset nulls the
 * same fields so the activity stops holding view references. inject has to run before any activity
 * code reads these fields.
 */
package com.gallara.rxlocal.ui.registration;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallara.rxlocalmobile.R;

public class UsernameCreateActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners below can capture it. Lookups run in field order,
   * so a missing view stops the method before any later field is set.
   */
  public static void inject(ButterKnife.Finder finder, final UsernameCreateActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.editUsername);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558600' for field 'mEditUsername' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast expects the layout to declare this id as an EditText; any other widget type fails
    // here with ClassCastException.
    target.mEditUsername = (EditText) view;

    view = finder.findById(source, R.id.editEmail);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558730' for field 'mEditEmail' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEditEmail = (EditText) view;

    view = finder.findById(source, R.id.editEmailConfirm);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558751' for field 'mEditEmailConfirm' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEditEmailConfirm = (EditText) view;

    view = finder.findById(source, R.id.editUsernameX);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558607' for field 'mEditUsernameX' was not found. If this view is optional add '@Optional' annotation.");
    }
    // These three ImageViews act as the clear buttons that the activity shows, hides and wires up
    // in setListeners.
    target.mEditUsernameX = (ImageView) view;

    view = finder.findById(source, R.id.editEmailX);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558731' for field 'mEditEmailX' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEditEmailX = (ImageView) view;

    view = finder.findById(source, R.id.editEmailConfirmX);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558753' for field 'mEditEmailConfirmX' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEditEmailConfirmX = (ImageView) view;

    view = finder.findById(source, R.id.prev_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558522' for field 'prev' and method 'onPrevClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.prev = (TextView) view;
    // The click listener goes on the found view itself and passes the clicked view straight
    // through to the activity handler.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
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
        @Override
        public void onClick(View p0) {
          target.onNextClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners set by inject stay attached to the views.
   */
  public static void reset(UsernameCreateActivity target) {
    target.mEditUsername = null;
    target.mEditEmail = null;
    target.mEditEmailConfirm = null;
    target.mEditUsernameX = null;
    target.mEditEmailX = null;
    target.mEditEmailConfirmX = null;
    target.prev = null;
    target.next = null;
  }
}
