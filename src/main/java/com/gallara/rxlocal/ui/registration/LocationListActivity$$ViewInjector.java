/*
 * Binds LocationListActivity's listView to the platform list id and searchThing to the searchThing
 * id, looking both up in the given source; reset sets both fields back to null.
 */
package com.gallara.rxlocal.ui.registration;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.gallara.rxlocalmobile.R;

public class LocationListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.gallara.rxlocal.ui.registration.LocationListActivity target, Object source) {
    View view;
    view = finder.findById(source, android.R.id.list);
    // Either missing view aborts with an IllegalStateException, so the layout must declare both
    // ids, the list under android.R.id.list.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + android.R.id.list + "' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (ListView) view;
    view = finder.findById(source, R.id.searchThing);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.searchThing + "' for field 'searchThing' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.searchThing = (EditText) view;
  }

  public static void reset(com.gallara.rxlocal.ui.registration.LocationListActivity target) {
    target.listView = null;
    target.searchThing = null;
  }
}
