/*
 * Stores the picked hour and minute on the activity and shows them in 12-hour or 24-hour form.
 */
package com.selnodex.esmsscheduler;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.selnodex.esmsscheduler.model.ContactHelper;

import java.util.Calendar;

class RescheduleTimeSetListener implements TimePickerDialog.OnTimeSetListener
{
	final RescheduleActivity activity;

	RescheduleTimeSetListener(RescheduleActivity rescheduleActivity)
	{
		activity = rescheduleActivity;
	}

	public void onTimeSet(TimePicker timepicker, int hour, int minute)
	{

		activity.hour = hour;
		activity.minute = minute;

		// The date fields stay at today's values; only the time fields matter for the formatted
		// text. hour is 0 to 23 from the picker.
		Calendar schedule = Calendar.getInstance();
		schedule.set(Calendar.HOUR_OF_DAY, activity.hour);
		schedule.set(Calendar.MINUTE, activity.minute);

		// Only timeFormat 12 uses formatClock; any other value falls to the 24-hour formatter.
		if(activity.timeFormat == 12)
		{
			activity.timeText = ContactHelper.formatClock(schedule);

		}
		else
		{
			activity.timeText = ContactHelper.formatTwentyFourHour(schedule);

		}

		activity.timeValue.setText(activity.timeText);

	}

}
