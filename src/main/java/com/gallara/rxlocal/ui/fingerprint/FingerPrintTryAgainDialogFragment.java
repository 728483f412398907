/*
 * Builds the fingerprint try-again dialog. onCreateDialog inflates
 * finger_try_again_dialog_fragment into an AlertDialog and wires its two text buttons. Either
 * button logs the same message and closes the dialog, and nothing else is changed.
 */
package com.gallara.rxlocal.ui.fingerprint;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gallara.rxlocal.RxLocalPrefs;
import com.gallara.rxlocalmobile.R;

public class FingerPrintTryAgainDialogFragment extends DialogFragment {

	RxLocalPrefs prefs;

	// Standard factory pattern
	public SetUpFingerDialogFragment newInstance() {
		SetUpFingerDialogFragment frag = new SetUpFingerDialogFragment();
		Bundle args = new Bundle();
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		prefs = RxLocalPrefs.getSharedPrefs(getActivity());
		// The builder and the inflater both come from getActivity(), so this must run while the
		// fragment is attached; a null activity would throw NullPointerException here.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();

		// Inflate and set the layout for the dialog
		// Pass null as the parent view because its going in the dialog layout
		View frame = inflater.inflate(R.layout.finger_try_again_dialog_fragment, null);
		// Both buttons are looked up in the inflated frame rather than in the activity, because
		// the layout is not attached to any window yet.
		final TextView dialogButtonTop = (TextView) frame.findViewById(R.id.dialogButtonTop);
		final TextView dialogButtonBottom = (TextView) frame.findViewById(R.id.dialogButtonBottom);

		dialogButtonTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("FINGERPRINT LOGIN", "Dismissed using finger print");
				dismiss();
			}
		});
		// The bottom button behaves exactly like the top one: the same tag, the same message, then
		// dismiss.
		dialogButtonBottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("FINGERPRINT LOGIN", "Dismissed using finger print");
				dismiss();
			}
		});
		builder.setView(frame);
		return builder.create();

	}

}
