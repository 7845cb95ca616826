package com.selnodex.esmsscheduler;

import android.view.View;
import android.widget.Toast;

class RescheduleSaveTemplateLongClickListener implements View.OnLongClickListener
{
	final RescheduleActivity activity;

	RescheduleSaveTemplateLongClickListener(RescheduleActivity rescheduleActivity)
	{
		activity = rescheduleActivity;
	}

	/**
	 * Long press shows a hint naming the button; returning true stops a normal click too.
	 */
	public boolean onLongClick(View view)
	{
		Toast.makeText(activity.context,"Save as template", Toast.LENGTH_SHORT).show();

		return true;
	}

}
