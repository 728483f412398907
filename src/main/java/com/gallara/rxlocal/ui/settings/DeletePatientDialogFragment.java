/*
 * Confirms deleting a patient. newInstance stores the list index in the fragment arguments.
 * onCreateDialog then wires a confirm view and a cancel view. The confirm view passes that index
 * to the host activity's deletePatient and then dismisses. The cancel view only dismisses.
 */
package com.gallara.rxlocal.ui.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gallara.rxlocalmobile.R;

public class DeletePatientDialogFragment extends DialogFragment 
{
    public static DeletePatientDialogFragment newInstance(int index) 
    {
    	DeletePatientDialogFragment frag = new DeletePatientDialogFragment();
        Bundle args = new Bundle();        
        // Keeping the index in the arguments, not a field, lets Android restore it when the
        // fragment is recreated.
        args.putInt("index", index);
        
        frag.setArguments(args);

        return frag;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
    	
    	 Dialog dialog=null;
        	
         AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
         
       
        LayoutInflater inflater = getActivity().getLayoutInflater();
    
        View frame  = inflater.inflate(R.layout.delete_patient_dialog_fragment, null);
        
        TextView ConfirmButton = (TextView) frame.findViewById(R.id.DeleteConfirmButton);
        TextView CancelButton = (TextView) frame.findViewById(R.id.DeleteCancelButton);
        
        // The cast needs the host activity to be a ManagePatientsActivity; any other host throws
        // ClassCastException on tap.
        ConfirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((ManagePatientsActivity)getActivity()).deletePatient(getArguments().getInt("index"));
				dismiss();
			}
		});
        
        CancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
            	
       
        builder.setView(frame);	
        

         
         dialog = builder.create();
         
         return dialog;
    }
	

	
}
