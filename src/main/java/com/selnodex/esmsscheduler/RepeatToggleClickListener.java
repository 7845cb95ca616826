/*
 * Flips the confirm checkbox from code and sets activity.confirmation to match it, using 1 for
 * checked and 0 for unchecked.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

class RepeatToggleClickListener implements View.OnClickListener
{
	final RescheduleActivity activity;

	RepeatToggleClickListener(RescheduleActivity rescheduleActivity)
	{
		activity = rescheduleActivity;
	}

	public void onClick(View view)
	{
		if(activity.confirmCheckBox.isChecked())
		{
			activity.confirmCheckBox.setChecked(false);
			activity.confirmation = 0;

		}
		else
		{
			activity.confirmCheckBox.setChecked(true);
			activity.confirmation = 1;

		}

	}

}
