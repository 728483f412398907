/*
 * Shows a confirmation dialog when the user declines the terms of use. It is built from a custom
 * layout: the confirm button tells the hosting TermsOfUseActivity that the terms were declined,
 * which ends that screen, and the cancel button only closes the dialog and leaves the terms on
 * view.
 */
package com.gallara.rxlocal.auth;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gallara.rxlocalmobile.R;

public class DeclineDialogFragment extends DialogFragment {

    public TermsOfUseFragment.OnTermsResponseListener mListener;

    /**
     * Create a new instance of DeclineDialogFragment with an empty argument bundle.
     */
    public static DeclineDialogFragment newInstance() {
        DeclineDialogFragment frag = new DeclineDialogFragment();
        Bundle args = new Bundle();
        frag.setArguments(args);

        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The layout is inflated with a null parent because AlertDialog.Builder supplies the
        // container once setView is called.
        View frame = getActivity().getLayoutInflater().inflate(R.layout.decline_dialog_fragment, null);
        TextView ConfirmButton, CancelButton;

        ConfirmButton = (TextView) frame.findViewById(R.id.DeleteConfirmButton);
        CancelButton = (TextView) frame.findViewById(R.id.DeleteCancelButton);
        // The confirm handler casts the host activity to TermsOfUseActivity, so the dialog must be
        // shown from that activity; any other host throws ClassCastException on click.
        ConfirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((TermsOfUseActivity)getActivity()).onTermsDeclined();
            }
        });

        CancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing the dialog returns the user to the terms without any callback.
                dismiss();
            }
        });

        builder.setView(frame);
        return builder.create();
    }

}
