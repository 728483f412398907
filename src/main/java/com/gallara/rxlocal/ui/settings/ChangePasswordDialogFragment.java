/*
 * Shows a fixed success title and a password-changed message in the shared one-button dialog
 * layout. Pressing its button sends the host activity back to settings and then closes the dialog.
 */
package com.gallara.rxlocal.ui.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gallara.rxlocalmobile.R;

/**
 * Pop-up dialog telling the user the password was changed; OK returns to the settings screen.
 */
public class ChangePasswordDialogFragment extends DialogFragment {

    public static ChangePasswordDialogFragment newInstance() {
        ChangePasswordDialogFragment frag = new ChangePasswordDialogFragment();
        // An empty arguments bundle; the dialog takes no input.
        frag.setArguments(new Bundle());
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with no parent, since the builder supplies the dialog's frame through setView.
        View frame = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_ok, null);
        TextView dialogButton = (TextView) frame.findViewById(R.id.dialogButton);
        TextView dialogMessage = (TextView) frame.findViewById(R.id.dialogMessage);
        TextView dialogTitle = (TextView) frame.findViewById(R.id.dialogTitle);

        dialogTitle.setText(R.string.success);
        dialogMessage.setText(R.string.password_changed);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity must be a ChangePasswordActivity.
                ((ChangePasswordActivity) getActivity()).goToSettings();
                // Closing comes after goToSettings, so that call runs while the fragment is still
                // attached to its host.
                dismiss();
            }
        });
        builder.setView(frame);

        return builder.create();
    }
}
