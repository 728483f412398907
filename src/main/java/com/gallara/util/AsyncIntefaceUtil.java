package com.gallara.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Shows and hides the one loading dialog of a screen, found again by its tag. Both use
 * commitAllowingStateLoss, so they do not throw after the screen saved its state.
 */
public class AsyncIntefaceUtil {
    /**
     * There is one tag per FragmentManager, so each screen has at most one loading dialog from
     * this class.
     */
    static final String TAG_LOADING = "loading";

    /**
     * A loading dialog already shown keeps showing, with the new message.
     */
    public static void showLoading(FragmentManager fragmentManager, String message) {
        LoadingDialogFragment shown = find(fragmentManager);
        if (shown != null) {
            shown.setMessage(message);
            return;
        }
        fragmentManager.beginTransaction()
                .add(LoadingDialogFragment.newInstance(message), TAG_LOADING)
                .commitAllowingStateLoss();
    }

    /**
     * Does nothing when no loading dialog is shown.
     */
    public static void hideLoading(FragmentManager fragmentManager) {
        LoadingDialogFragment shown = find(fragmentManager);
        if (shown == null) {
            // A show still queued is not yet found by its tag.
            try {
                // This throws while the manager is already executing transactions or has been
                // destroyed. Hide then gives up without removing anything.
                fragmentManager.executePendingTransactions();
            } catch (IllegalStateException e) {
                return;
            }
            // Looked up again now that any queued add has run.
            shown = find(fragmentManager);
        }
        if (shown != null) {
            try {
                fragmentManager.beginTransaction().remove(shown).commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                // The screen is already gone, and its dialog with it.
            }
        }
    }

    private static LoadingDialogFragment find(FragmentManager fragmentManager) {
        Fragment fragment = fragmentManager.findFragmentByTag(TAG_LOADING);
        // Null, or a fragment of another type under the same tag, both count as not shown.
        return fragment instanceof LoadingDialogFragment ? (LoadingDialogFragment) fragment : null;
    }

    /**
     * Indeterminate progress dialog that the back key does not close.
     */
    public static class LoadingDialogFragment extends DialogFragment {

        public static LoadingDialogFragment newInstance(String message) {
            LoadingDialogFragment frag = new LoadingDialogFragment();
            Bundle args = new Bundle();
            args.putString("message", message);
            frag.setArguments(args);
            // Back and outside touches do not close it. Only hideLoading removes it.
            frag.setCancelable(false);
            return frag;
        }

        void setMessage(String message) {
            // Kept in the arguments too, so a re-created dialog shows the latest message.
            getArguments().putString("message", message);
            Dialog dialog = getDialog();
            // There is no dialog before onCreateDialog or after dismissal. The argument set above
            // is then the only change.
            if (dialog instanceof ProgressDialog) {
                ((ProgressDialog) dialog).setMessage(message);
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setIndeterminate(true);
            dialog.setMessage(getArguments().getString("message"));
            return dialog;
        }
    }
}
