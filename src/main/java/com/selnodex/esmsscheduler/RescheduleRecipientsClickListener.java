package com.selnodex.esmsscheduler;

import android.view.View;

class RescheduleRecipientsClickListener implements View.OnClickListener
{
	final RescheduleActivity activity;

	RescheduleRecipientsClickListener(RescheduleActivity rescheduleActivity)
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
