/*
 * Delete confirmation for the incoming-reminder screen, built on the same delete_dialog_fragment
 * layout as DeleteDialogFragment; confirm calls IncomingReminderActivity.deleteReminder and cancel
 * just closes.
 */
package com.gallara.rxlocal.ui.reminder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gallara.rxlocalmobile.R;

public class IncomingReminderDeleteDialogFragment extends DialogFragment {

	/**
	 * Creates the fragment with an empty argument bundle; nothing is passed in.
	 */
	public static IncomingReminderDeleteDialogFragment newInstance() {
		IncomingReminderDeleteDialogFragment frag = new IncomingReminderDeleteDialogFragment();

		Bundle args = new Bundle();
		frag.setArguments(args);

		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Get the layout inflater
		View frame = getActivity().getLayoutInflater().inflate(R.layout.delete_dialog_fragment, null);

		TextView ConfirmButton = (TextView) frame.findViewById(R.id.DeleteConfirmButton);
		TextView CancelButton = (TextView) frame.findViewById(R.id.DeleteCancelButton);

		// The host is always cast to IncomingReminderActivity, so this dialog must only be shown
		// from there; deleteReminder starts the main menu and finishes the host before dismiss
		// runs.
		ConfirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				((IncomingReminderActivity) getActivity()).deleteReminder();
				dismiss();
			}
		});

		CancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// Set the layout for the dialog
		builder.setView(frame);
		return builder.create();
	}

}
