/*
 * Shows a no-internet dialog built from a custom layout. newInstance creates the fragment with an
 * empty argument bundle. The dialog's confirm text view calls backMethod on the hosting activity
 * and then dismisses the dialog.
 */
package com.gallara.rxlocal.ui.patient;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gallara.rxlocalmobile.R;

public class NoInternetDialogFragment extends DialogFragment {

    public static NoInternetDialogFragment newInstance()
    {
        NoInternetDialogFragment frag = new NoInternetDialogFragment();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        
        //Fetch our custom dialog view from the layout inflater
        View frame = getActivity().getLayoutInflater().inflate(R.layout.no_internet_dialog_fragment, null);
        
        TextView ConfirmButton= (TextView)frame.findViewById(R.id.DeleteConfirmButton);
        ConfirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cast requires the hosting activity to be a PatientListActivity; any other
				// host throws ClassCastException on tap.
				PatientListActivity activity=(PatientListActivity)getActivity();
				activity.backMethod();
				dismiss();			
			}
		});
        
        builder.setView(frame);
        
        return builder.create();
    }

}
