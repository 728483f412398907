package com.gallara.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.gallara.rxlocalmobile.R;

/**
 * Shows a plain title/message alert with an OK button that only closes it.
 */
public class AlertDisplayUtil {
    static final String TAG_ALERT = "alert";

    /**
     * Added with commitAllowingStateLoss, so an answer arriving after the screen saved its state
     * does not throw.
     */
    public static void showAlert(Context context, FragmentManager fragmentManager, String title, String message) {
        AlertFragment fragment = AlertFragment.newInstance(title, message);
        fragmentManager.beginTransaction().add(fragment, TAG_ALERT).commitAllowingStateLoss();
    }

    /**
     * Title and message travel in the arguments, so the dialog survives re-creation.
     */
    public static class AlertFragment extends DialogFragment {

        public static AlertFragment newInstance(String title, String message) {
            AlertFragment frag = new AlertFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            args.putString("message", message);
            frag.setArguments(args);
            return frag;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setTitle(getArguments().getString("title"))
                    .setMessage(getArguments().getString("message"))
                    .setPositiveButton(R.string.ok, null)
                    .create();
        }
    }
}
