/*
 * Copies the confirm checkbox's checked state into activity.confirmation, storing 1 for checked
 * and 0 for unchecked, so the two stay in step.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

class RepeatCheckClickListener implements View.OnClickListener
{
	final RescheduleActivity activity;

	RepeatCheckClickListener(RescheduleActivity rescheduleActivity)
	{
		activity = rescheduleActivity;
	}

	public void onClick(View view)
	{
		if(activity.confirmCheckBox.isChecked())
		{
			activity.confirmation = 1;
		}
		else
		{
			activity.confirmation = 0;

		}

	}

}
