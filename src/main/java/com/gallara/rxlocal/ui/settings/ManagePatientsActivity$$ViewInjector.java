/*
 * Binds the two views that ManagePatientsActivity marks for injection, looking each id up in
 * source through the finder and casting it to the field's type. inject throws
 * IllegalStateException as soon as either view is missing, so the layout must contain both. reset
 * sets both fields back to null.
 */
package com.gallara.rxlocal.ui.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.gallara.rxlocalmobile.R;

public class ManagePatientsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.gallara.rxlocal.ui.settings.ManagePatientsActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.patientList);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558649' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (ListView) view;

    view = finder.findById(source, R.id.primePatientLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558644' for field 'primePatLay' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.primePatLay = (LinearLayout) view;
  }

  public static void reset(com.gallara.rxlocal.ui.settings.ManagePatientsActivity target) {
    target.listView = null;
    target.primePatLay = null;
  }
}
