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
 * Pop-up dialog asking user to disable Fingerprint Authentication on device.
 */
public class DisableTouchIDDialogFragment extends DialogFragment 
{
	/**
	 * The index goes into the arguments, but onCreateDialog never reads it.
	 */
	public static DisableTouchIDDialogFragment newInstance(int index) 
    {
    	DisableTouchIDDialogFragment frag = new DisableTouchIDDialogFragment();   
        Bundle args = new Bundle();        
        args.putInt("index", index);
        frag.setArguments(args);
        return frag;
    }
    
    /**
     * Creates the dialog asking the user to disable Fingerprint Authentication.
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
        View frame  = inflater.inflate(R.layout.disable_touch_id_dialog_fragment, null);
        // The layout reuses the Delete* button ids; here the confirm id is the Disable button.
        TextView DisableButton = (TextView) frame.findViewById(R.id.DeleteConfirmButton);
        TextView CancelButton = (TextView) frame.findViewById(R.id.DeleteCancelButton);
        /**
         * Fingerprint Authentication is disabled.
         */
        DisableButton.setOnClickListener(new View.OnClickListener() 
        {	
			@Override
			public void onClick(View v) 
			{
				// Disable Fingerprint Authentication and close dialog
				((SettingsActivity)getActivity()).setTouchIdDisabled();
				dismiss();
			}
		});
        /**
         * Cancel the request to disable Fingerprint Authentication.
         */
        CancelButton.setOnClickListener(new View.OnClickListener() 
        {		
			@Override
			public void onClick(View v) 
			{
				// Cancel Fingerprint Authentication disable request and close dialog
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
