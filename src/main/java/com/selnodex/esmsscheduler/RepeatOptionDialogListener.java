/*
 * Applies a chosen repeat option to the activity. It stores the matching repeat value, sets the
 * repeat type, closes the dialog and shows the option's label.
 */
package com.selnodex.esmsscheduler;

import android.content.DialogInterface;

class RepeatOptionDialogListener implements DialogInterface.OnClickListener
{
	final RescheduleActivity activity;

	RepeatOptionDialogListener(RescheduleActivity rescheduleActivity)
	{
		activity = rescheduleActivity;
	}

	public void onClick(DialogInterface dialoginterface, int i)
	{
		// i indexes repeatValues and repeatOptions in parallel. Index 0 gives repeatType 0 and
		// every other index gives 1.
		activity.repeatIndex = activity.repeatValues[i];
		if(i == 0)
		{
			activity.repeatType = 0;
		}
		else
		{
			activity.repeatType = 1;
		}

		activity.repeatDialog.dismiss();

		activity.repeatValue.setText(activity.repeatOptions[i]);

	}

}
