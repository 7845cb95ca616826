package com.selnodex.esmsscheduler;

import android.view.View;

class RescheduleDatePickerClickListener implements View.OnClickListener
{
	final RescheduleActivity activity;

	RescheduleDatePickerClickListener(RescheduleActivity rescheduleActivity)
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
