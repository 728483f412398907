/*
 * Binds the two views ReminderSelectFamilyMember needs from the given source and clears them
 * again. inject fails fast with IllegalStateException when either id is absent, so a layout
 * lacking one of them cannot be bound, and reset drops both references.
 */
package com.gallara.rxlocal.ui.reminder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.gallara.rxlocalmobile.R;

public class ReminderSelectFamilyMember$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.gallara.rxlocal.ui.reminder.ReminderSelectFamilyMember target, Object source) {
    View view;
    view = finder.findById(source, R.id.patientList);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558649' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast assumes the found view is a ListView; a view of another type throws
    // ClassCastException here.
    target.listView = (ListView) view;
    view = finder.findById(source, R.id.primePatientLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558644' for field 'primePatLay' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.primePatLay = (LinearLayout) view;
  }

  public static void reset(com.gallara.rxlocal.ui.reminder.ReminderSelectFamilyMember target) {
    target.listView = null;
    target.primePatLay = null;
  }
}
