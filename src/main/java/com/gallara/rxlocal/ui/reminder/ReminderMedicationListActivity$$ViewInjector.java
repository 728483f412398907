/*
 * Binds the activity's mListView to the view with the platform list id, using a ButterKnife Finder
 * over the given source, and clears that reference again in reset().
 */
package com.gallara.rxlocal.ui.reminder;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class ReminderMedicationListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.gallara.rxlocal.ui.reminder.ReminderMedicationListActivity target, Object source) {
    View view;
    view = finder.findById(source, android.R.id.list);
    if (view == null) {
      // The field is not marked optional, so a layout without the list view fails here instead of
      // leaving mListView null.
      throw new IllegalStateException("Required view with id '16908298' for field 'mListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mListView = (ListView) view;
  }

  public static void reset(com.gallara.rxlocal.ui.reminder.ReminderMedicationListActivity target) {
    // Drops the reference so the activity no longer holds the view once it is reset.
    target.mListView = null;
  }
}
