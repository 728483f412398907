/*
 * Binds the comment EditText from the activity's layout to RefillCommentActivity.mEditComment
 * through ButterKnife's Finder; reset clears the field again.
 */
package com.gallara.rxlocal.ui.refill;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.gallara.rxlocalmobile.R;

public class RefillCommentActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final RefillCommentActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.comment);
    if (view == null) {
      // A missing view fails at once with an exception rather than leaving the field null, because
      // the field is not marked optional.
      throw new IllegalStateException("Required view with id '" + "2131558689" + "' for field 'mEditComment' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEditComment = (EditText) view;
  }

  public static void reset(RefillCommentActivity target) {
    target.mEditComment = null;
  }
}
