/*
 * Shows the reschedule screen's ad area once an ad loads. While no ad has ever loaded, a failure
 * hides the area and queues adRunnable to retry a minute later.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class RescheduleAdListener extends AdListener
{
	final RescheduleActivity activity;

	RescheduleAdListener(RescheduleActivity rescheduleActivity)
	{
		activity = rescheduleActivity;
	}

	public void onAdLoaded()
	{
		activity.adLoaded = true;
		
		activity.adsLayout.setVisibility(View.VISIBLE);
		
	}
	
	public void onAdFailedToLoad(int error)
	{
		// Once any ad has loaded, later failures are ignored. Removing callbacks first keeps only
		// one pending retry of 60000 ms.
		if(activity.adLoaded == false)
		{
			activity.adsLayout.setVisibility(View.GONE);
			activity.handler.removeCallbacks(activity.adRunnable);
			activity.handler.postDelayed(activity.adRunnable, 60000L);

		}
	}

}
