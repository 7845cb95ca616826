package com.selnodex.esmsscheduler;

import android.view.View;

class RescheduleFourthClickListener implements View.OnClickListener
{
	final RescheduleActivity activity;

	RescheduleFourthClickListener(RescheduleActivity rescheduleActivity)
	{
		activity = rescheduleActivity;
	}

	/**
	 * Opens the dialog listing current recipients.
	 */
	public void onClick(View view)
	{
		activity.showRecipientDialog();

	}

}
