package com.gallara.rxlocal.ui.reminder;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class TimeDialogFragment extends DialogFragment {

    /**
     * State is kept in static fields, not in arguments, so every instance shows whatever the
     * latest newInstance and setTimeSetListener stored.
     */
    static int mHour;
    static int mMinute;
    static Context mContext;
    static TimePickerDialog.OnTimeSetListener mTimeSetListener;

    public static TimeDialogFragment newInstance(Context context, int hourOfDay, int minute){

        TimeDialogFragment frag = new TimeDialogFragment();

        mContext = context;
        mHour = hourOfDay;
        mMinute = minute;

        return frag;

    }

    public void setTimeSetListener(TimePickerDialog.OnTimeSetListener listener){
        mTimeSetListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // false selects a 12-hour clock with AM/PM.
        // The dialog belongs to the screen now showing it, which after a rotation is not the one
        // that called newInstance.
        return new TimePickerDialog(getActivity(), mTimeSetListener, mHour, mMinute, false);
    }


}
