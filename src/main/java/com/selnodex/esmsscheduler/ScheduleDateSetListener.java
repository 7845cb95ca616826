/*
 * Stores the date picked in the schedule editor on the activity, formats it once, and keeps the
 * same label both in dateText and on the dateValue view.
 */
package com.selnodex.esmsscheduler;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.selnodex.esmsscheduler.model.ContactHelper;

import java.util.Calendar;

class ScheduleDateSetListener implements DatePickerDialog.OnDateSetListener {
    final EditScheduleActivity activity;

    ScheduleDateSetListener(EditScheduleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        activity.scheduleYear = year;
        activity.scheduleMonth = month;
        activity.scheduleDay = day;
        // Time fields keep the current clock; month needs no offset, since the picker and Calendar
        // both count from 0 (March is 2).
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, activity.scheduleYear);
        c.set(Calendar.MONTH, activity.scheduleMonth);
        c.set(Calendar.DAY_OF_MONTH, activity.scheduleDay);
        String dateLabel = ContactHelper.formatFullDate(c);
        activity.dateText = dateLabel;
        activity.dateValue.setText(dateLabel);
    }
}
