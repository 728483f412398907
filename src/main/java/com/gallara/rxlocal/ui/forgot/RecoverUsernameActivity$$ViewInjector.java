/*
 * Fills mEditEmail and mEditEmailX on RecoverUsernameActivity from the views with ids editEmail
 * and editEmailX in source, throwing IllegalStateException if either is missing. reset nulls both
 * fields so the target no longer references those views.
 */
package com.gallara.rxlocal.ui.forgot;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.gallara.rxlocalmobile.R;

public class RecoverUsernameActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.gallara.rxlocal.ui.forgot.RecoverUsernameActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.editEmail);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558730' for field 'mEditEmail' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The casts throw ClassCastException if an id belongs to a different widget type.
    target.mEditEmail = (EditText) view;
    view = finder.findById(source, R.id.editEmailX);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558731' for field 'mEditEmailX' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEditEmailX = (ImageView) view;
  }

  public static void reset(com.gallara.rxlocal.ui.forgot.RecoverUsernameActivity target) {
    target.mEditEmail = null;
    target.mEditEmailX = null;
  }
}
