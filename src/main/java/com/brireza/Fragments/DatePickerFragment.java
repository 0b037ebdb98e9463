/*
 * Builds a date dialog that reports the picked date to the host activity. It defaults to 1 January
 * 1980 unless setInfo supplied a date, and it limits the picker to a window counted back from
 * today.
 */
package com.brireza.Fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;

import com.brireza.BaseClasses.BaseDialogFragment;
import com.brireza.helper.Log;

import java.util.Calendar;

public class DatePickerFragment extends BaseDialogFragment {

    private int month;
    private int year;
    private int day;

    /**
     * -1 in year marks that setInfo was never called.
     */
    public DatePickerFragment(){
        year = -1;
        month = -1;
        day = -1;
    }

    /**
     * m follows the Calendar convention, so it counts January as 0.
     */
    public void setInfo(int y, int m, int d){
        year = y;
        month = m;
        day = d;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Only year is checked, so setInfo must be given all three values together. The fallback
        // month 0 with day 1 is 1 January.
        if(year == -1){
            year = 1980;
            month = 0;
            day = 1;
        }
        // Create a new instance of DatePickerDialog and return it

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), (DatePickerDialog.OnDateSetListener) getActivity(), year, month, day);

        try{
            // Only birth dates between 90 and 17 years ago can be picked
            Calendar max = Calendar.getInstance();
            max.set(Calendar.YEAR, max.get(Calendar.YEAR) - 17);
            // Each bound keeps today's month and day and only shifts the year, so the latest
            // pickable date is exactly 17 years before now.
            datePickerDialog.getDatePicker().setMaxDate(max.getTimeInMillis());

            Calendar min = Calendar.getInstance();
            min.set(Calendar.YEAR, min.get(Calendar.YEAR) - 90);
            datePickerDialog.getDatePicker().setMinDate(min.getTimeInMillis());
        }
        catch (Exception e){
            // If the bounds cannot be applied, the dialog is still returned, just without a range
            // limit.
            Log.logDatePickerFail(e);
        }
        return datePickerDialog;
    }
}
