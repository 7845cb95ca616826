package com.selnodex.esmsscheduler;

import android.view.View;

class RescheduleSecondClickListener implements View.OnClickListener
{
	final RescheduleActivity activity;

	RescheduleSecondClickListener(RescheduleActivity rescheduleActivity)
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
