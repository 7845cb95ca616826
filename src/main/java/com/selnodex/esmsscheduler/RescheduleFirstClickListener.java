package com.selnodex.esmsscheduler;

import android.view.View;

class RescheduleFirstClickListener implements View.OnClickListener
{
	final RescheduleActivity activity;

	RescheduleFirstClickListener(RescheduleActivity rescheduleActivity)
	{
		activity = rescheduleActivity;
	}

	/**
	 * Opens the date picker for the reschedule date.
	 */
	public void onClick(View view)
	{
		activity.showDatePicker();

	}

}
