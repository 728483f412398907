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

/**
 * Asks whether to use Samsung fingerprint login. The host must be a MainMenuActivity, because the
 * left button casts getActivity() to it.
 */
public class SamsungShowTouchDialogFragment extends DialogFragment {

	RxLocalPrefs prefs;
	final String SAMSUNG_PASS = "samsungPass";

	// Standard factory pattern
	public ShowTouchDialogFragment newInstance() {
		ShowTouchDialogFragment frag = new ShowTouchDialogFragment();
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
		View frame = inflater.inflate(R.layout.show_touch_dialog_fragment, null);
		final TextView dialogLeftButton = (TextView) frame.findViewById(R.id.dialogLeftButton);
		final TextView dialogRightButton = (TextView) frame.findViewById(R.id.dialogRightButton);

		// This does not dismiss the dialog. The activity handles what follows.
		dialogLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainMenuActivity) getActivity()).wantSamsungTouchID();
			}
		});
		// "f" is stored under the touch ID key so the user is not asked again. prefs is set in
		// onCreateDialog, which runs before any click.
		dialogRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("FINGERPRINT", "Dismissed touch id use");
				// set so user will not be prompted
				prefs.setTouchIDkey("f");
				dismiss();
			}
		});
		builder.setView(frame);
		return builder.create();
	}

}
