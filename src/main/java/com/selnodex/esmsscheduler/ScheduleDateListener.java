/*
 * Stores the date picked in a date picker dialog on the activity's pickedYear, pickedMonth and
 * pickedDay fields, then formats it through ContactHelper.formatFullDate and shows the result in
 * the date text view.
 */
package com.selnodex.esmsscheduler;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.selnodex.esmsscheduler.model.ContactHelper;

import java.util.Calendar;

/**
 * Handles new date selection on date picker.
 */
class ScheduleDateListener implements DatePickerDialog.OnDateSetListener {

    final CreateScheduleActivity activity;

    ScheduleDateListener(CreateScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        activity.pickedYear = year;
        activity.pickedMonth = monthOfYear;
        activity.pickedDay = dayOfMonth;

        // Set selected date on text view
        Calendar calendar = Calendar.getInstance();
        // The calendar starts at the current instant and only year, month and day are replaced;
        // monthOfYear is zero-based like Calendar.MONTH, so 0 means January.
        calendar.set(Calendar.YEAR, activity.pickedYear);
        calendar.set(Calendar.MONTH, activity.pickedMonth);
        calendar.set(Calendar.DAY_OF_MONTH, activity.pickedDay);
        // The formatted text is kept on the activity as well as shown.
        activity.dateText = ContactHelper.formatFullDate(calendar); // Store date
        activity.dateValue.setText(activity.dateText);
    }
}
