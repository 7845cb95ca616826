/*
 * Stores the picked hour and minute on the draft editor and shows them, using formatClock when
 * timeFormat is 12 and formatTwentyFourHour for any other value.
 */
package com.selnodex.esmsscheduler;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.selnodex.esmsscheduler.model.ContactHelper;

import java.util.Calendar;

class DraftTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final EditDraftAndScheduleActivity activity;

    DraftTimeSetListener(EditDraftAndScheduleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        activity.hour = hour;
        activity.minute = minute;
        // Only hour and minute replace the current instant's fields; picking 14:05 sets
        // HOUR_OF_DAY to 14 and MINUTE to 5.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, activity.hour);
        c.set(Calendar.MINUTE, activity.minute);
        if (activity.timeFormat == 12) {
            activity.dateTimeLabel = ContactHelper.formatClock(c);
        } else {
            activity.dateTimeLabel = ContactHelper.formatTwentyFourHour(c);
        }
        activity.timeText.setText(activity.dateTimeLabel);
    }
}
