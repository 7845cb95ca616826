/*
 * List item click handler that keeps a RescheduleActivity reference, but its onItemClick body is
 * empty, so a tap changes no state.
 */
package com.selnodex.esmsscheduler;

import android.view.View;
import android.widget.AdapterView;

class NoOpItemClickListener implements AdapterView.OnItemClickListener
{
	final RescheduleActivity activity;

	NoOpItemClickListener(RescheduleActivity rescheduleActivity)
	{
		activity = rescheduleActivity;
	}

	public void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		

	}

}
