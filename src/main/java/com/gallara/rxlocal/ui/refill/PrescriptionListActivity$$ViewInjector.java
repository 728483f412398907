/*
 * Looks up the activity's expandable list and its bottom layout through the given finder, stores
 * the list in the target, and routes layout clicks to the target's handler. reset undoes only the
 * field binding.
 */
package com.gallara.rxlocal.ui.refill;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.gallara.rxlocalmobile.R;

public class PrescriptionListActivity$$ViewInjector {

    /**
     * Throws IllegalStateException as soon as a required view is missing, so any view found before
     * it may already be bound.
     */
    public static void inject(ButterKnife.Finder finder, final PrescriptionListActivity target, Object source) {
        View view;
        view = finder.findById(source,android.R.id.list  );
        if (view == null) {
            throw new IllegalStateException("Required view with id '16908298' for field 'mListView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mListView = (ExpandableListView) view;
        view = finder.findById(source,R.id.linearLayoutPrescriptionList  );
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131558661' for method 'onlnLayClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        // Each tap forwards to onlnLayClick, which opens pickup options for the selected
        // prescriptions.
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {

                            target.onlnLayClick(view);

                    }
                });
    }

    /**
     * The click listener stays attached to the layout.
     */
    public static void reset(PrescriptionListActivity target) {
        target.mListView = null;
    }
}
