package com.selnodex.esmsscheduler;

import android.view.View;
import android.widget.Toast;

class RescheduleVoiceInputLongClickListener implements View.OnLongClickListener
{
	final RescheduleActivity activity;

	RescheduleVoiceInputLongClickListener(RescheduleActivity rescheduleActivity)
	{
		activity = rescheduleActivity;
	}

	/**
	 * Shows a hint naming the button; true consumes the long press.
	 */
	public boolean onLongClick(View view)
	{
		Toast.makeText(activity.context,"Voice input", Toast.LENGTH_SHORT).show();
		
		return true;
	}

}
