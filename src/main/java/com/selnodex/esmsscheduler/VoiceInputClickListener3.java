package com.selnodex.esmsscheduler;

import android.view.View;

class VoiceInputClickListener3 implements View.OnClickListener
{
	final RescheduleActivity activity;

	VoiceInputClickListener3(RescheduleActivity rescheduleActivity)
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
