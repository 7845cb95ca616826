/*
 * Stores the picked date on the activity and shows it formatted as a full date.
 */
package com.selnodex.esmsscheduler;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.selnodex.esmsscheduler.model.ContactHelper;

import java.util.Calendar;

class RescheduleDateSetListener implements DatePickerDialog.OnDateSetListener
{
	final RescheduleActivity activity;

	RescheduleDateSetListener(RescheduleActivity rescheduleActivity)
	{
		activity = rescheduleActivity;
	}

	public void onDateSet(DatePicker datepicker, int year, int month, int day)
	{
		activity.year = year;
		activity.month = month;
		activity.day = day;



		// The calendar starts at the current moment, and only year, month and day are replaced.
		// The month is zero-based in both DatePicker and Calendar, so it is passed through
		// unchanged.
		Calendar schedule = Calendar.getInstance();
		schedule.set(Calendar.YEAR, activity.year);
		schedule.set(Calendar.MONTH, activity.month);
		schedule.set(Calendar.DAY_OF_MONTH, activity.day);

		// dateText is kept on the activity as well as shown, so it holds the last formatted date.
		activity.dateText = ContactHelper.formatFullDate(schedule);
		activity.dateValue.setText(activity.dateText);


	}

}
