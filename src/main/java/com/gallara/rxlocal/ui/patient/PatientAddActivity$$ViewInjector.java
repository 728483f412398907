/*
 * Binds PatientAddActivity's seven view fields to views found through the finder in source. It
 * also attaches click listeners to the three text fields and to the prev and next buttons, and
 * each listener forwards to the activity's handler method. Every lookup is required: a missing
 * view throws IllegalStateException, and the fields bound before it stay set. reset nulls all
 * seven fields but leaves the listeners on the views, and those listeners still hold the target.
 */
package com.gallara.rxlocal.ui.patient;

import android.view.View;

import butterknife.ButterKnife;

import com.gallara.rxlocalmobile.R;

public class PatientAddActivity$$ViewInjector {
  /**
   * Fields are bound in a fixed order: last name, Rx number, birth date, the two clear icons, then
   * prev and next. Each cast throws ClassCastException if the view with that id is a different
   * widget type.
   */
  public static void inject(ButterKnife.Finder finder, final PatientAddActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.editLastName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558550' for field 'mEditLastName' and method 'onLastNameClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEditLastName = (android.widget.EditText) view;
    // The listener captures target rather than reading the field, so a click still calls
    // onLastNameClick with the clicked view even after reset has nulled mEditLastName.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onLastNameClick(p0);
        }
      });
    view = finder.findById(source, R.id.editRxNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558551' for field 'mEditRxNumber' and method 'onRxNumberClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEditRxNumber = (android.widget.EditText) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onRxNumberClick(p0);
        }
      });
    view = finder.findById(source, R.id.editDateOfBirth);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558552' for field 'mEditDateOfBirth' and method 'onDOBClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEditDateOfBirth = (android.widget.EditText) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onDOBClick(p0);
        }
      });
    // The two clear icons get no listener here; PatientAddActivity.setListeners attaches theirs.
    view = finder.findById(source, R.id.editLastNameX);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558652' for field 'mEditLastNameX' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEditLastNameX = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.editRxNumberX);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558654' for field 'mEditRxNumberX' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEditRxNumberX = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.prev_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558522' for field 'prev' and method 'onPrevClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.prev = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onPrevClick(p0);
        }
      });
    view = finder.findById(source, R.id.next_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558524' for field 'next' and method 'onNextClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.next = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onNextClick(p0);
        }
      });
  }

  /**
   * After this call, activity code that reads these fields, such as the focus and text listeners
   * in PatientAddActivity, sees null.
   */
  public static void reset(PatientAddActivity target) {
    target.mEditLastName = null;
    target.mEditRxNumber = null;
    target.mEditDateOfBirth = null;
    target.mEditLastNameX = null;
    target.mEditRxNumberX = null;
    target.prev = null;
    target.next = null;
  }
}
