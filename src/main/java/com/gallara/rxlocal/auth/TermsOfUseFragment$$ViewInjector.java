/*
 * Binds TermsOfUseFragment to its view. It looks up the accept and cancel views, stores the accept
 * view in mAcceptButton and sends clicks on them to onAcceptClick and onCancelClick. reset clears
 * the stored view reference.
 */
package com.gallara.rxlocal.auth;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallara.rxlocalmobile.R;

public class TermsOfUseFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TermsOfUseFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.acceptTerms);
    // Both views are required; if a layout lacks either one, inject throws IllegalStateException
    // instead of leaving a handler unset.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558873' for field 'mAcceptButton' and method 'onAcceptClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mAcceptButton = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onAcceptClick(p0);
        }
      });
    // The cancel view is not kept in a field; it only gets a click listener.
    view = finder.findById(source, R.id.cancel);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558872' for method 'onCancelClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onCancelClick(p0);
        }
      });
  }

  public static void reset(TermsOfUseFragment target) {
    // The accept button is the only view kept in a field, so it is the only reference to clear.
    target.mAcceptButton = null;
  }
}
