/*
 * Shows the fingerprint setup dialog from the setup_touch_dialog_fragment layout. The left button
 * calls setUpTouchID on the hosting MainMenuActivity and leaves the dialog open, and the right
 * button logs and dismisses without saving anything.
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
import com.gallara.rxlocal.ui.MainMenuActivity;
import com.gallara.rxlocalmobile.R;

public class SetUpFingerDialogFragment extends DialogFragment {

	RxLocalPrefs prefs;

	// Standard factory pattern
	public SetUpFingerDialogFragment newInstance() {
		// newInstance is an instance method, so a caller needs an existing fragment to get a new
		// one; the new fragment carries an empty arguments bundle, which is set before it is
		// attached.
		SetUpFingerDialogFragment frag = new SetUpFingerDialogFragment();
		Bundle args = new Bundle();
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		prefs = RxLocalPrefs.getSharedPrefs(getActivity());
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();

		// Inflate and set the layout for the dialog
		// Pass null as the parent view because its going in the dialog layout
		View frame = inflater.inflate(R.layout.setup_touch_dialog_fragment, null);
		final TextView dialogLeftButton = (TextView) frame.findViewById(R.id.dialogLeftButton);
		final TextView dialogRightButton = (TextView) frame.findViewById(R.id.dialogRightButton);

		// The host must be a MainMenuActivity, or this cast throws ClassCastException on tap.
		dialogLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainMenuActivity) getActivity()).setUpTouchID();
			}
		});
		// Declining only logs and closes; no preference is written here.
		dialogRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("FINGERPRINT", "Dismissed setting up finger print");
				dismiss();
			}
		});
		builder.setView(frame);
		return builder.create();

	}

}
