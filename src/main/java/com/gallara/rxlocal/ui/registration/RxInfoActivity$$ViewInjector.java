/*
 * Binds RxInfoActivity's layout views to its fields and routes their clicks to its handler
 * methods. inject looks up each id through the finder, in order, and throws IllegalStateException
 * at the first id not found. Fields assigned before that point stay set. reset clears the view
 * fields again.
 */
package com.gallara.rxlocal.ui.registration;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallara.rxlocalmobile.R;

public class RxInfoActivity$$ViewInjector {
  /**
   * source is the object the finder searches for views. target receives the fields and click
   * callbacks, so it must be declared final for the anonymous listeners to capture it.
   */
  public static void inject(ButterKnife.Finder finder, final RxInfoActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.editLastName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558550' for field 'mEditLastName' and method 'onLastNameClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast assumes the layout declares this id as an EditText, so a different widget type
    // there fails with ClassCastException.
    target.mEditLastName = (EditText) view;
    // The listener forwards the clicked view to the activity's handler, so the handler runs on
    // each tap of the field, even when it already has focus.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onLastNameClick(p0);
        }
      });
    view = finder.findById(source, R.id.editRxNumber);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558551' for field 'mEditRxNumber' and method 'onRxNumberClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEditRxNumber = (EditText) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onRxNumberClick(p0);
        }
      });
    view = finder.findById(source, R.id.editDateOfBirth);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558552' for field 'mEditDateOfBirth' and method 'onDOBClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEditDateOfBirth = (EditText) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onDOBClick(p0);
        }
      });
    // The two clear icons get a field only and no click listener here, because the activity sets
    // their listeners itself.
    view = finder.findById(source, R.id.editLastNameX);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558652' for field 'mEditLastNameX' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEditLastNameX = (ImageView) view;
    view = finder.findById(source, R.id.editRxNumberX);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558654' for field 'mEditRxNumberX' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEditRxNumberX = (ImageView) view;
    // prev and next get both a field and a click handler.
    view = finder.findById(source, R.id.prev_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558522' for field 'prev' and method 'onPrevClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.prev = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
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
        @Override public void onClick(View p0) {
          target.onNextClick(p0);
        }
      });
    // continueButton has a click handler but no field, which is why reset does not clear it.
    view = finder.findById(source, R.id.continueButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558657' for method 'onContinueClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onContinueClick(p0);
        }
      });
  }

  /**
   * Nulls every view field inject assigned, so the activity no longer holds those views.
   */
  public static void reset(RxInfoActivity target) {
    target.mEditLastName = null;
    target.mEditRxNumber = null;
    target.mEditDateOfBirth = null;
    target.mEditLastNameX = null;
    target.mEditRxNumberX = null;
    target.prev = null;
    target.next = null;
  }
}
