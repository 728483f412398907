/*
 * Builds a dialog around an inflated date picker with its own confirm and cancel text buttons. The
 * start date travels in the fragment arguments written by withDate, and onCreateDialog reads them
 * back into the picker. Confirm hands the picker's date to onDateChosen and then closes the
 * dialog, while cancel only closes it. Subclasses change only the factory and onDateChosen, as
 * DatePickerDialogSpinnerForRxInfoActivity does.
 */
package com.gallara.rxlocal.ui.registration;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.gallara.rxlocal.ui.patient.PatientAddActivity;
import com.gallara.rxlocalmobile.R;

/**
 * Date picker dialog with its own confirm and cancel buttons, opening on the date it was made
 * with; confirming assumes it is hosted by PatientAddActivity.
 */
public class DatePickerDialogSpinnerForPatientAdd extends DialogFragment {

    /**
     * month counts from 0, as in Calendar.
     */
    public static DatePickerDialogSpinnerForPatientAdd newInstance(int year, int month, int day) {
        return withDate(new DatePickerDialogSpinnerForPatientAdd(), year, month, day);
    }

    /**
     * Generic so that each subclass's factory can reuse it and still get its own type back. The
     * fragment framework keeps the arguments bundle, so the date survives the dialog being
     * re-created.
     */
    static <T extends DialogFragment> T withDate(T frag, int year, int month, int day) {
        Bundle args = new Bundle();
        args.putInt("year", year);
        args.putInt("month", month);
        args.putInt("day", day);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View frame = getActivity().getLayoutInflater().inflate(R.layout.datepicker_dialog, null);

        final TextView ConfirmButton = (TextView) frame.findViewById(R.id.DeleteConfirmButton);
        final TextView CancelButton = (TextView) frame.findViewById(R.id.DeleteCancelButton);
        final DatePicker spinner = (DatePicker) frame.findViewById(R.id.dialog_date_datePicker);

        Bundle args = getArguments();
        // Needs the arguments set by withDate; a fragment built with the plain constructor has
        // none here.
        spinner.updateDate(args.getInt("year"), args.getInt("month"), args.getInt("day"));

        CancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ConfirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onDateChosen(spinner.getYear(), spinner.getMonth(), spinner.getDayOfMonth());
                dismiss();
            }
        });

        builder.setView(frame);

        return builder.create();
    }

    protected void onDateChosen(int year, int month, int day) {
        ((PatientAddActivity) getActivity()).onDateSet(year, month, day);
    }
}
