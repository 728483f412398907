/*
 * Confirmation dialog for deleting reminders. It inflates a two-button layout and, on confirm,
 * calls deleteReminder on whichever reminder screen hosts it, then closes.
 */
package com.gallara.rxlocal.ui.reminder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gallara.rxlocalmobile.R;

public class DeleteDialogFragment extends DialogFragment {

	/**
	 * Creates the fragment with an empty argument bundle; nothing is read back from it.
	 */
	public static DeleteDialogFragment newInstance() {
		DeleteDialogFragment frag = new DeleteDialogFragment();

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

		ConfirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The host decides what gets deleted: the multi-select delete screen removes its
				// ticked rows, and any other host is cast to ReminderListActivity, so the dialog
				// must be shown from one of those two.
				if (getActivity() instanceof ReminderDeleteReminderActivity) {
					((ReminderDeleteReminderActivity) getActivity()).deleteReminder();
				} else {
					((ReminderListActivity) getActivity()).deleteReminder();
				}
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
