/*
 * Dialog click handler that keeps a RescheduleActivity reference, but its onClick body is empty,
 * so a click changes no state.
 */
package com.selnodex.esmsscheduler;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener
{
	final RescheduleActivity activity;

	DismissDialogListener(RescheduleActivity rescheduleActivity)
	{
		activity = rescheduleActivity;
	}

	public void onClick(DialogInterface dialoginterface, int i)
	{
		

	}

}
