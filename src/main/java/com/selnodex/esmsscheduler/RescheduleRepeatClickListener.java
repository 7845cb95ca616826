package com.selnodex.esmsscheduler;

import android.view.View;

class RescheduleRepeatClickListener implements View.OnClickListener
{
	final RescheduleActivity activity;

	RescheduleRepeatClickListener(RescheduleActivity rescheduleActivity)
	{
		activity = rescheduleActivity;
	}

	/**
	 * Opens the dialog for choosing a repeat option.
	 */
	public void onClick(View view)
	{
		activity.showRepeatDialog();

	}

}
