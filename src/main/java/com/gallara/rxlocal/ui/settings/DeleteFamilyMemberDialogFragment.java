/*
 * Shows a deletion dialog for a family member, built from a custom layout. The only listener
 * attached is on the cancel view, which dismisses the dialog.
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

public class DeleteFamilyMemberDialogFragment extends DialogFragment 
{
    /**
     * Attaches an empty argument bundle, so callers pass nothing in.
     */
    public static DeleteFamilyMemberDialogFragment newInstance() 
    {
    	DeleteFamilyMemberDialogFragment frag = new DeleteFamilyMemberDialogFragment();
        Bundle args = new Bundle();
        frag.setArguments(args);

        return frag;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
    	
    	 Dialog dialog=null;
        	
         AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
         
       
        LayoutInflater inflater = getActivity().getLayoutInflater();
    
        // The parent is null because the AlertDialog, not a view hierarchy, hosts this layout
        // through setView.
        View frame  = inflater.inflate(R.layout.delete_family_member_dialog_fragment, null);
        
        TextView CancelButton = (TextView) frame.findViewById(R.id.DeleteCancelButton);
        
      
        
        // Dismissing the fragment also closes the dialog it created.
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
