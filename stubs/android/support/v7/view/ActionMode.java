// Stand-in for appcompat-v7's ActionMode (not served by any registry): wraps the framework
// action mode that ActionBarActivity.startSupportActionMode starts.
package android.support.v7.view;

import android.view.Menu;
import android.view.MenuItem;

public class ActionMode {
    private final android.view.ActionMode mMode;

    public ActionMode(android.view.ActionMode mode) {
        mMode = mode;
    }

    public void setTitle(CharSequence title) {
        mMode.setTitle(title);
    }

    /** Ends the mode; the framework then calls the callback's onDestroyActionMode. */
    public void finish() {
        mMode.finish();
    }

    public interface Callback {
        boolean onCreateActionMode(ActionMode mode, Menu menu);

        boolean onPrepareActionMode(ActionMode mode, Menu menu);

        boolean onActionItemClicked(ActionMode mode, MenuItem item);

        void onDestroyActionMode(ActionMode mode);
    }
}
