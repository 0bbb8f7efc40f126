/*
 * A dialog fragment that shows a DatePicker and, when OK is pressed, passes the chosen date as a
 * yyyy-MM-dd string to the CalanderItemClick callback, then closes.
 */
package com.zensarix.octorate.calendar;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zensarix.octorate.R;

@SuppressLint("ValidFragment")
public class DatePickerDialog extends DialogFragment {

    private DatePicker datePicker;
    private CalanderItemClick dateInterface;
    private Context context;

    public DatePickerDialog(Context context, CalanderItemClick dateInterface) {
        this.context = context;
        this.dateInterface = dateInterface;
    }

    /**
     * For the framework, which re-creates the dialog after the screen is rebuilt. The callback is
     * then gone, so onCreateDialog closes the dialog.
     */
    public DatePickerDialog() {
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {


        View view = LayoutInflater.from(getContext()).inflate(R.layout.date_dialog, null);

        datePicker = view.findViewById(R.id.calenderDialog);
        if (dateInterface == null) {
            dismiss();
        }

        return new AlertDialog.Builder(getContext()).setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        int year = datePicker.getYear();
                        // DatePicker months start at 0, so 1 is added to give the calendar month
                        // number 1 to 12.
                        int month = datePicker.getMonth() + 1;
                        int day = datePicker.getDayOfMonth();


                        String paddedMonth = lenthCheck(String.valueOf(month));

                        String paddedDay=lenthCheck(String.valueOf(day));
                        String paddedYear=lenthCheck(String.valueOf(year));



                        // For example, year 2025, month index 2 and day 7 become "2025-03-07"
                        // after the month is shifted and month and day are padded.
                        dateInterface.onItemClick(paddedYear + "-" + paddedMonth + "-" + paddedDay);
                        dismiss();
                    }
                })
                .create();
    }

    /**
     * Adds a leading zero only to a one-character string, so "7" becomes "07" while "12" and a
     * four-digit year come back unchanged.
     */
    public String lenthCheck(String date_month) {

        if (date_month.length() == 1) {

            return "0" + date_month;
        }
        return date_month;
    }
}
