/*
 * Stores the picked hour and minute on the schedule editor and formats them, with formatClock when
 * timeFormat is 12 or formatTwentyFourHour otherwise. The same label is kept in timeText and shown
 * on timeValue.
 */
package com.selnodex.esmsscheduler;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.selnodex.esmsscheduler.model.ContactHelper;

import java.util.Calendar;

class ScheduleTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final EditScheduleActivity activity;

    ScheduleTimeSetListener(EditScheduleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        activity.scheduleHour = hour;
        activity.scheduleMinute = minute;
        // Only hour and minute replace the current instant's fields; picking 14:05 sets
        // HOUR_OF_DAY to 14 and MINUTE to 5.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, activity.scheduleHour);
        c.set(Calendar.MINUTE, activity.scheduleMinute);
        String timeLabel;
        if (activity.timeFormat == 12) {
            timeLabel = ContactHelper.formatClock(c);
        } else {
            timeLabel = ContactHelper.formatTwentyFourHour(c);
        }
        activity.timeText = timeLabel;
        activity.timeValue.setText(timeLabel);
    }
}
