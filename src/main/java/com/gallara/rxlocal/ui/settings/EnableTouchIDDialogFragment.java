package com.gallara.rxlocal.ui.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gallara.rxlocalmobile.R;

/**
 * Pop-up dialog asking user to enable/disable Fingerprint Authentication on device.
 */
public class EnableTouchIDDialogFragment extends DialogFragment 
{
	/**
	 * Creates new instance of this dialog fragment
	 * @param index - index stored in the fragment arguments
	 * @return 	- new instance of this dialog fragment
	 */
    public static EnableTouchIDDialogFragment newInstance(int index) 
    {    	
    	EnableTouchIDDialogFragment frag = new EnableTouchIDDialogFragment();
        Bundle args = new Bundle();        
        args.putInt("index", index);        
        frag.setArguments(args);
        return frag;
    }
    /**
     * Creates the dialog asking the user to enable Fingerprint Authentication.
     * 
     * @return dialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
    	Dialog dialog = null;
        // Create builder for dialog that displays to user
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View frame  = inflater.inflate(R.layout.enable_touch_id_dialog_fragment, null);
        // The ids are crossed: the DeleteConfirmButton id is used for No and DeleteCancelButton
        // for Yes, so the layout must match this pairing.
        TextView NoButton = (TextView) frame.findViewById(R.id.DeleteConfirmButton);
        TextView YesButton = (TextView) frame.findViewById(R.id.DeleteCancelButton);    
        /**
         * Cancel the request to enable Fingerprint Authentication.
         */
        NoButton.setOnClickListener(new View.OnClickListener() 
        {			
			@Override
			public void onClick(View v) 
			{
				// Cancel Fingerprint Authentication enable request and close dialog
				((SettingsActivity)getActivity()).setTouchIdDisabled();
				setShowsDialog(false);
				dismiss();
			}
		});
        /**
		 * Fingerprint Authentication is enabled.
		 */
        YesButton.setOnClickListener(new View.OnClickListener() 
        {				
			@Override
			public void onClick(View v) 
			{
				// Enable Fingerprint Authentication and close dialog
				((SettingsActivity)getActivity()).setTouchIdEnabled();
				setShowsDialog(false);
				dismiss();
			}
		});
        builder.setView(frame);	
        dialog = builder.create();
        return dialog;
    }
}
