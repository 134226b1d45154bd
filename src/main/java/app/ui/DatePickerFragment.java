/*
 * Shows a date picker dialog that cannot select a date after the moment it opens. It starts at the
 * last date chosen, or at today, and reports the pick with a 1-based month to a listener or to the
 * host activity.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import com.melratia.trojanscanner.R;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    public interface DateSelectionListener {
        void onDateSelected(int year, int month, int day);
    }

    public DateSelectionListener listener;
    /**
     * These stay null until a date is known; month keeps Calendar's zero-based form because it
     * feeds the dialog directly.
     */
    public Integer year, month, day;

    public DatePickerFragment() {}

    public DatePickerFragment(int i) {}

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Only year is checked, because all three fields are always set together.
        if (year == null) {
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.App_DatePickerDialog, this,
                year, month, day);
        // The limit is taken when the dialog is created, so a dialog left open past midnight still
        // caps at the earlier moment.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        return datePickerDialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        DateSelectionListener l = listener;
        // The explicit listener takes precedence; the activity is used only when no listener is
        // set and the activity implements the interface.
        if (l == null && getActivity() instanceof DateSelectionListener)
            l = (DateSelectionListener) getActivity();
        // Example: picking March gives month 2 from the dialog and sends 3 to the listener, while
        // the field keeps 2.
        if (l != null) l.onDateSelected(year, month + 1, day);
    }

    @Override
    public void onStart() {
        super.onStart();
        DatePickerDialog dialog = (DatePickerDialog) getDialog();
        if (dialog != null) {
            // Turns off upper-casing on both buttons; each button is null-checked because
            // getButton may return null.
            for (int id : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                TextView button = dialog.getButton(id);
                if (button != null) button.setAllCaps(false);
            }
        }
    }
}
