/*
 * Dialog fragment that shows a date picker capped at the present moment and passes the chosen date
 * to an optional listener. The last chosen date is kept in fields, so reopening the same instance
 * starts from it. Before any date is chosen, the picker starts at today.
 */
package com.melratia.trojanscanner.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import com.melratia.trojanscanner.R;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public interface OnDataSetListener {
        void onDateSet(int year, int month, int day);
    }

    /**
     * These fields stay null until the first dialog is built or a date is chosen; mYear alone
     * serves as the marker for that.
     */
    private Integer mYear;
    private Integer mMonth;
    private Integer mDay;

    /**
     * This listener may be null, in which case onDateSet only stores the date.
     */
    private OnDataSetListener mListener;

    public DatePickerFragment() {
    }

    public void setListener(OnDataSetListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // On the first display the picker is seeded with today's year, zero-based month and day.
        if (mYear == null) {
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
        }
        final DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.DialogTheme, this, mYear, mMonth, mDay);
        // Using the current time as the maximum blocks any future date from being picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        return dialog;
    }

      @Override
      public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // The month is kept zero-based, which is the form the DatePickerDialog constructor expects
        // on the next open.
        mYear = year;
        mMonth = month;
        mDay = day;
        if (mListener != null) {
            // The picker's month is zero-based; the listener gets a 1-based month.
            mListener.onDateSet(year, month + 1, day);
        }
    }
}
