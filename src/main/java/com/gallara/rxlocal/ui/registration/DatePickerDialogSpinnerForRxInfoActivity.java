package com.gallara.rxlocal.ui.registration;

/**
 * The same date picker as DatePickerDialogSpinnerForPatientAdd; confirming assumes it is hosted by
 * a BasePatientInfoActivity (RxInfoActivity).
 */
public class DatePickerDialogSpinnerForRxInfoActivity extends DatePickerDialogSpinnerForPatientAdd {

    /**
     * month counts from 0, as in Calendar.
     */
    public static DatePickerDialogSpinnerForRxInfoActivity newInstance(int year, int month, int day) {
        // Uses the same argument keys the base dialog reads in onCreateDialog.
        return withDate(new DatePickerDialogSpinnerForRxInfoActivity(), year, month, day);
    }

    /**
     * The host must be a BasePatientInfoActivity, or the cast throws when the date is confirmed.
     */
    @Override
    protected void onDateChosen(int year, int month, int day) {
        ((BasePatientInfoActivity) getActivity()).onDateSet(year, month, day);
    }
}
