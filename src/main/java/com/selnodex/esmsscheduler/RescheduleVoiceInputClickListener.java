package com.selnodex.esmsscheduler;

import android.view.View;

class RescheduleVoiceInputClickListener implements View.OnClickListener
{
	final RescheduleActivity activity;

	RescheduleVoiceInputClickListener(RescheduleActivity rescheduleActivity)
	{
		activity = rescheduleActivity;
	}

	/**
	 * Starts speech entry for the message.
	 */
	public void onClick(View view)
	{
		activity.startVoiceInput();
	}

}
