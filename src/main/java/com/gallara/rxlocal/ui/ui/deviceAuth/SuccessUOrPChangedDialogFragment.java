/*
 * Shows a dialog with a custom layout, a given title and message, and a button that opens the
 * login screen. newInstance puts the title and message into the fragment's argument Bundle, which
 * lets them survive the fragment being recreated. onCreateDialog reads them back, inflates the
 * layout and fills its text views.
 */
package com.gallara.rxlocal.ui.ui.deviceAuth;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gallara.rxlocal.ui.ui.LoginActivity;
import com.gallara.rxlocalmobile.R;

public class SuccessUOrPChangedDialogFragment extends DialogFragment {

    /**
     * The "title" and "message" keys must match the ones onCreateDialog reads.
     */
    public static SuccessUOrPChangedDialogFragment newInstance(String title, String message) {
        SuccessUOrPChangedDialogFragment frag = new SuccessUOrPChangedDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        frag.setArguments(args);
        return frag;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString("title");
        String message = getArguments().getString("message");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent because the builder hosts the view through setView.
        View frame = inflater.inflate(R.layout.dialog_fragment_ok, null);
        TextView dialogButton = (TextView) frame.findViewById(R.id.dialogButton);
        TextView dialogMessage = (TextView)frame.findViewById(R.id.dialogMessage);
        TextView dialogTitle = (TextView)frame.findViewById(R.id.dialogTitle);

        dialogMessage.setText(message);
        dialogTitle.setText(title);


        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the login screen from the application context.
                Intent intent = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
                startActivity(intent);
            }
        });
        builder.setView(frame);

        return builder.create();
    }

}
