// Stand-in for appcompat-v7's ActionBarActivity (not served by any registry): a support-v4
// FragmentActivity whose support action bar and action modes run on the framework ones.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

public class ActionBarActivity extends FragmentActivity {
    private ActionBar mSupportActionBar;

    public ActionBar getSupportActionBar() {
        // Never null here, even when the theme has no action bar; appcompat returns null then.
        if (mSupportActionBar == null) {
            mSupportActionBar = new ActionBar(this);
        }
        return mSupportActionBar;
    }

    /**
     * Starts a framework action mode; the callback sees it as the support ActionMode returned
     * here. Returns null when the callback declines to create the mode.
     */
    public ActionMode startSupportActionMode(final ActionMode.Callback callback) {
        CallbackWrapper wrapper = new CallbackWrapper(callback);
        return startActionMode(wrapper) == null ? null : wrapper.mMode;
    }

    private static final class CallbackWrapper implements android.view.ActionMode.Callback {
        private final ActionMode.Callback mCallback;
        private ActionMode mMode;

        CallbackWrapper(ActionMode.Callback callback) {
            mCallback = callback;
        }

        private ActionMode wrap(android.view.ActionMode mode) {
            if (mMode == null) {
                mMode = new ActionMode(mode);
            }
            return mMode;
        }

        @Override
        public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
            return mCallback.onCreateActionMode(wrap(mode), menu);
        }

        @Override
        public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
            return mCallback.onPrepareActionMode(wrap(mode), menu);
        }

        @Override
        public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
            return mCallback.onActionItemClicked(wrap(mode), item);
        }

        @Override
        public void onDestroyActionMode(android.view.ActionMode mode) {
            mCallback.onDestroyActionMode(wrap(mode));
        }
    }
}
