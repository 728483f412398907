/*
 * Shows a snooze choice for the reminder held by the host IncomingReminderActivity. A radio group
 * records the index of the checked button in choice, and the confirm button maps that index to a
 * delay in minutes passed to ReminderManager.Snooze, then closes the host and opens
 * MainMenuActivity; cancel only dismisses the dialog. The host must be an
 * IncomingReminderActivity, since the dialog casts to it for the reminder and the manager.
 */
package com.gallara.rxlocal.ui.reminder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gallara.rxlocal.reminder.Reminder;
import com.gallara.rxlocal.reminder.ReminderManager;
import com.gallara.rxlocal.ui.MainMenuActivity;
import com.gallara.rxlocalmobile.R;

public class SnoozeDialogFragment extends DialogFragment {

    int choice = 0; // Default to 10 minutes

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Both are read once when the dialog is built and captured by the confirm listener.
        final Reminder reminder = ((IncomingReminderActivity)getActivity()).getReminder();
        final ReminderManager rm =  ((IncomingReminderActivity)getActivity()).getReminderManager();
        View frame = inflater.inflate(R.layout.snooze_dialog_fragment,null);



        TextView ConfirmButton = (TextView)frame.findViewById(R.id.SnoozeConfirmButton);
        TextView CancelButton = (TextView)frame.findViewById(R.id.SnoozeCancelButton);
        final RadioGroup radioGroup = (RadioGroup)frame.findViewById(R.id.SnoozeRadioGroup);

        // The asset path must exist in the app's assets, or createFromAsset fails while the dialog
        // is being built.
        ConfirmButton.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
        CancelButton.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf"));

        //Add listener to radio group
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group,int checkedId) {
                View radioButton = radioGroup.findViewById(checkedId);
                // choice is the button's position among the group's children, so it relies on the
                // layout listing the buttons in delay order with nothing before them; the third
                // child gives 2, which snoozes 60 minutes.
                choice = radioGroup.indexOfChild(radioButton);
            }
        });

        //Confirm/Snooze button click
        ConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Index to minutes: 0 is 10, 1 is 30, 2 is 60, 3 is 240 and 4 is 480; any other
                // index snoozes nothing but still leaves the screen below.
                switch(choice){
                    case 0:
                        rm.Snooze(reminder, 10);
                        break;
                    case 1:
                        rm.Snooze(reminder, 30);
                        break;
                    case 2:
                        rm.Snooze(reminder, 60);
                        break;
                    case 3:
                        rm.Snooze(reminder, 240);
                        break;
                    case 4:
                        rm.Snooze(reminder, 480);
                        break;
                    default:
                        break;
                }

                // The host is finished first and the main menu started after, so the incoming
                // reminder screen is closed rather than left behind the menu.
                getActivity().finish();
                Intent goHome = new Intent(getContext(), MainMenuActivity.class);
                startActivity(goHome);
            }
        });

        //Cancel Button click
        CancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        builder.setView(frame);
        return builder.create();
    }

}
