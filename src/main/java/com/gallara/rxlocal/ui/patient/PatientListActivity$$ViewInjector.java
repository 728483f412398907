/*
 * Binds the patient list view and the primary patient layout from the given source onto the
 * activity's fields, and throws IllegalStateException as soon as either view is missing; reset
 * clears both fields again.
 */
package com.gallara.rxlocal.ui.patient;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Injects Butter Knife views for this activity.
 */
public class PatientListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.gallara.rxlocal.ui.patient.PatientListActivity target, Object source) {
    View view;
    view = finder.findById(source, com.gallara.rxlocalmobile.R.id.patientList);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131558649" + "' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The found view is cast directly, so a view of another type under this id throws
    // ClassCastException.
    target.listView = (android.widget.ListView) view;
    view = finder.findById(source, com.gallara.rxlocalmobile.R.id.primePatientLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131558644" + "' for field 'primePatLay' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.primePatLay = (android.widget.LinearLayout) view;
  }

  public static void reset(com.gallara.rxlocal.ui.patient.PatientListActivity target) {
    target.listView = null;
    target.primePatLay = null;
  }
}
