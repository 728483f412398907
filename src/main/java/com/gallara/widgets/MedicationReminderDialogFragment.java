/*
 * Shows a medication reminder dialog built from an inflated custom layout rather than the
 * builder's stock buttons. Both buttons read the reminder ID from the host activity's launch
 * intent, close the dialog and open the reminder screen; the right one also requests snooze.
 */
package com.gallara.widgets;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocal.ui.MainMenuActivity;
import com.gallara.rxlocal.ui.reminder.IncomingReminderActivity;
import com.gallara.rxlocalmobile.R;

public class MedicationReminderDialogFragment extends DialogFragment {
	
	RxLocalPrefs prefs;
	
	/**
	 * Returns a new fragment with an empty argument bundle; the ID parameter is not stored, so the
	 * buttons read it from the activity instead.
	 */
	public MedicationReminderDialogFragment newInstance(String reminderID) {
		MedicationReminderDialogFragment frag = new MedicationReminderDialogFragment();
		Bundle args = new Bundle();
		frag.setArguments(args);
		return frag;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState){

		prefs = RxLocalPrefs.getSharedPrefs(getActivity());
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View frame = inflater.inflate(R.layout.medication_reminder_dialog_fragment, null);

		TextView dialogLeftButton = (TextView)frame.findViewById(R.id.dialogLeftButton);
		TextView dialogRightButton = (TextView)frame.findViewById(R.id.dialogRightButton);

		dialogLeftButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view){

				// The host must be a MainMenuActivity launched with extras, or the cast or
				// getExtras() fails; the ID is forwarded under the key "reminderId".
				String reminderID = ((MainMenuActivity)getActivity()).getIntent().getExtras().getString("reminderID");
				Intent i = new Intent(getActivity().getApplicationContext(), IncomingReminderActivity.class);
				i.putExtra("reminderId", reminderID);
				dismiss();
				startActivity(i);
			}
		});
		dialogRightButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view){

				String reminderID = ((MainMenuActivity)getActivity()).getIntent().getExtras().getString("reminderID");
				Intent i = new Intent(getActivity().getApplicationContext(), IncomingReminderActivity.class);
				i.putExtra("reminderId", reminderID);
				// This flag is the only difference from the left button and tells the reminder
				// screen to activate snooze.
				i.putExtra("activateSnooze", true);
				dismiss();
				startActivity(i);
			}
		});

		builder.setView(frame);

		return builder.create();
	}
}
