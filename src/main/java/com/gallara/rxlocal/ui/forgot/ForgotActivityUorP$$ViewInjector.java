/*
 * Binds the forgot-choice screen's two clickable views to ForgotActivityUorP. inject looks up each
 * id in source through the ButterKnife finder and fails fast if a view is absent. It then attaches
 * a listener that forwards the click and its view to the matching target method.
 */
package com.gallara.rxlocal.ui.forgot;

import android.view.View;

import butterknife.ButterKnife;

import com.gallara.rxlocalmobile.R;

public class ForgotActivityUorP$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.gallara.rxlocal.ui.forgot.ForgotActivityUorP target, Object source) {
    View view;
    view = finder.findById(source, R.id.myUsername);
    // A missing view throws IllegalStateException here rather than leaving the click unwired, so
    // the layout must contain both ids.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558577' for method 'onMyUsernameClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onMyUsernameClick(p0);
        }
      });
    view = finder.findById(source, R.id.myPassword);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558578' for method 'onMyPasswordClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onMyPasswordClick(p0);
        }
      });
  }

  /**
   * reset has nothing to clear, because inject stores no view references on the target, only
   * listeners.
   */
  public static void reset(com.gallara.rxlocal.ui.forgot.ForgotActivityUorP target) {
  }
}
