package com.selnodex.esmsscheduler;

import android.view.View;

class RescheduleTimePickerClickListener implements View.OnClickListener
{
	final RescheduleActivity activity;

	RescheduleTimePickerClickListener(RescheduleActivity rescheduleActivity)
	{
		activity = rescheduleActivity;
	}

	/**
	 * Opens the time picker for the reschedule time.
	 */
	public void onClick(View view)
	{
		activity.showTimePicker();

	}

}
