/*
 * Binds StateListActivity's list view and search field to the views with matching ids in source.
 * It throws IllegalStateException when either is absent, and reset clears both fields.
 */
package com.gallara.rxlocal.ui.registration;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.gallara.rxlocalmobile.R;

public class StateListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.gallara.rxlocal.ui.registration.StateListActivity target, Object source) {
    View view;
    // android.R.id.list is the framework list id, so the layout must give its ListView that id.
    view = finder.findById(source, android.R.id.list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '16908298' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (ListView) view;
    view = finder.findById(source, R.id.searchThing);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558587' for field 'searchThing' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.searchThing = (EditText) view;
  }

  /**
   * Drops both view references, leaving the fields null until the next inject.
   */
  public static void reset(com.gallara.rxlocal.ui.registration.StateListActivity target) {
    target.listView = null;
    target.searchThing = null;
  }
}
