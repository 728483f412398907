/*
 * Binds CityListActivity's ListView, found by the platform android.R.id.list id, and its search
 * EditText through ButterKnife's Finder; reset nulls both. Each lookup throws
 * IllegalStateException when its view is absent because neither field is marked optional. The
 * lookups run in order, so a missing search box fails after listView has already been assigned.
 */
package com.gallara.rxlocal.ui.registration;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.gallara.rxlocalmobile.R;

public class CityListActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final CityListActivity target, Object source) {
    View view;
    view = finder.findById(source, android.R.id.list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "16908298" + "' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (ListView) view;
    // The search box is looked up only after the list is found and assigned.
    view = finder.findById(source, R.id.searchThing);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131558587" + "' for field 'searchThing' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.searchThing = (EditText) view;
  }

  public static void reset(CityListActivity target) {
    target.listView = null;
    target.searchThing = null;
  }
}
