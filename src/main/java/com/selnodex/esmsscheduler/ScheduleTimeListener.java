/*
 * Stores the hour and minute chosen in a time picker dialog on the activity, then formats them
 * with ContactHelper in 12-hour or 24-hour style according to activity.timeFormat and shows the
 * text in the time view.
 */
package com.selnodex.esmsscheduler;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.selnodex.esmsscheduler.model.ContactHelper;

import java.util.Calendar;

/**
 * Handles new time selection on time picker.
 */
class ScheduleTimeListener implements TimePickerDialog.OnTimeSetListener {

    final CreateScheduleActivity activity;

    ScheduleTimeListener(CreateScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

        activity.pickedHour = hourOfDay;
        activity.pickedMinute = minute;

        // Set selected time on text view
        Calendar calendar = Calendar.getInstance();
        // The calendar starts at the current date and time; only HOUR_OF_DAY, in the range 0 to
        // 23, and MINUTE are replaced before formatting.
        calendar.set(Calendar.HOUR_OF_DAY, activity.pickedHour);
        calendar.set(Calendar.MINUTE, activity.pickedMinute);

        // Only a timeFormat of exactly 12 selects the clock formatter; any other value, such as
        // 24, falls through to the 24-hour formatter.
        if(activity.timeFormat == 12) {
            activity.timeText = ContactHelper.formatClock(calendar); // Store time
        } else {
            activity.timeText = ContactHelper.formatTwentyFourHour(calendar); // Store time
        }

        activity.timeValue.setText(activity.timeText);
    }
}
