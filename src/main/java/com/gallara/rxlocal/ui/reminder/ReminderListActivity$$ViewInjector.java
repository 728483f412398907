/*
 * Connects the delete button in a ReminderListActivity's layout to its deleteButtonClick handler:
 * inject finds the button through the finder, throws IllegalStateException if the layout lacks it,
 * and passes each click's view on; reset does nothing.
 */
package com.gallara.rxlocal.ui.reminder;

import android.view.View;

import butterknife.ButterKnife;

import com.gallara.rxlocalmobile.R;

public class ReminderListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ReminderListActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.deleteButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558757' for method 'deleteButtonClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.deleteButtonClick(p0);
        }
      });
  }

  public static void reset(ReminderListActivity target) {
  }
}
