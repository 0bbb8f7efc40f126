/*
 * Shows a dialog with a month wheel and a year wheel, and reports the choice through a date-set
 * listener supplied via setListener. onCreateDialog starts the month on the current month and
 * limits the year to the current year and the next two. Done passes the year and month to the
 * listener, marks the static check flag and closes the dialog, while Cancel only closes it.
 * onStart then dims the background lightly and makes the window background transparent.
 * getCheckyes lets other classes read whether Done has been tapped.
 */
package com.zensarix.octorate;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MonthYearPicker extends DialogFragment
{
    private static final int MAX_YEAR = 2099;
    /**
     * Set to "yes" by Done, and nothing in this class sets it back. Once any picker has been
     * confirmed, getCheckyes keeps returning "yes" for the rest of the process.
     */
    static String check="no";
    String Month[] = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    private DatePickerDialog.OnDateSetListener listener;
    public void setListener(DatePickerDialog.OnDateSetListener listener)
    {
        this.listener = listener;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        Calendar cal = Calendar.getInstance();
        String currentMonth = new SimpleDateFormat("MMMM").format(cal.getTime());
        View dialogView = inflater.inflate(R.layout.month_year_picker, null);
        final NumberPicker monthPicker = dialogView.findViewById(R.id.picker_month);
        final NumberPicker yearPicker = dialogView.findViewById(R.id.picker_year);
        final TextView cancel = dialogView.findViewById(R.id.cancel);
        final TextView done=dialogView.findViewById(R.id.done);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setGravity(Gravity.CENTER_HORIZONTAL);
        monthPicker.setDisplayedValues(Month);
        // currentMonth is formatted in the default locale, so it equals an entry only when that
        // locale yields these English names. With no match, no setValue call is made.
        for (int i = 0; i < Month.length; i++)
        {
            if (Month[i].equals(currentMonth))
            {
                monthPicker.setValue(i + 1);
            }
        }
        int year = cal.get(Calendar.YEAR);
        yearPicker.setMinValue(year);
        yearPicker.setMaxValue(year + 2);
        yearPicker.setValue(year);

        yearPicker.setGravity(Gravity.CENTER_HORIZONTAL);
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                getDialog().cancel();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check="yes";
                // The month is passed 1-based (January = 1), unlike DatePicker's 0-based months,
                // and the day is always 0. The listener must be set before Done is tapped, because
                // it is called here without a null check.
                listener.onDateSet(null, yearPicker.getValue(), monthPicker.getValue(), 0);
                getDialog().cancel();
            }
        });

        builder.setView(dialogView);
        return builder.create();
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.20f;
        window.setAttributes(windowParams);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public static String getCheckyes()
    {
        return check;
    }
}
