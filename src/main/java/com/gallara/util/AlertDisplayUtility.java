package com.gallara.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.gallara.rxlocal.ui.ui.deviceAuth.SuccessUOrPChangedDialogFragment;
import com.gallara.rxlocalmobile.R;

/**
 * Shows the app's own OK dialogs (layout dialog_fragment_ok). Both are added with
 * commitAllowingStateLoss, so an answer arriving after the screen saved its state does not throw.
 */
public class AlertDisplayUtility {
    /**
     * The tags only name the fragments. A second alert is added next to the first one, not in its
     * place.
     */
    private static final String TAG_OK = "okDialog";
    private static final String TAG_SUCCESS = "successDialog";

    /**
     * OK closes the dialog.
     */
    public static void showAlert(Context context, FragmentManager fragmentManager, String title, String message) {
        OkDialogFragment fragment = OkDialogFragment.newInstance(title, message);
        fragmentManager.beginTransaction().add(fragment, TAG_OK).commitAllowingStateLoss();
    }

    /**
     * After a recovered username or reset password: OK opens the login screen.
     */
    public static void showSuccessAlert(Context context, FragmentManager fragmentManager, String title, String message) {
        SuccessUOrPChangedDialogFragment fragment = SuccessUOrPChangedDialogFragment.newInstance(title, message);
        fragmentManager.beginTransaction().add(fragment, TAG_SUCCESS).commitAllowingStateLoss();
    }

    /**
     * Title and message travel in the arguments, so the dialog survives re-creation.
     */
    public static class OkDialogFragment extends DialogFragment {

        public static OkDialogFragment newInstance(String title, String message) {
            OkDialogFragment frag = new OkDialogFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            args.putString("message", message);
            frag.setArguments(args);
            return frag;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Inflated without a parent, so the layout params of the layout's root are not
            // applied. The dialog sizes the frame.
            View frame = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_ok, null);
            ((TextView) frame.findViewById(R.id.dialogTitle)).setText(getArguments().getString("title"));
            ((TextView) frame.findViewById(R.id.dialogMessage)).setText(getArguments().getString("message"));
            // The button belongs to the layout rather than the builder, so closing has to be done
            // here.
            frame.findViewById(R.id.dialogButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss removes the fragment, so the dialog is not brought back when the
                    // screen is re-created.
                    dismiss();
                }
            });
            builder.setView(frame);
            return builder.create();
        }
    }
}
