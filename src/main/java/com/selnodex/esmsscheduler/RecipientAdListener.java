/*
 * Shows the ad area once an ad loads. While no ad has loaded, a failure hides the area and
 * schedules the activity's refresh runnable to try again a minute later.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class RecipientAdListener extends AdListener
{
	final RecipientSelectionActivity activity;

	RecipientAdListener(RecipientSelectionActivity recipientSelectionActivity)
	{
		activity = recipientSelectionActivity;
	}

	public void onAdLoaded()
	{
		activity.adLoaded = true;
		
		activity.adsLayout.setVisibility(View.VISIBLE);
	}
	
	public void onAdFailedToLoad(int error)
	{
		// Retries happen only before the first success. Removing pending callbacks first keeps at
		// most one retry queued, and 60000 ms is one minute.
		if(activity.adLoaded == false)
		{
			activity.adsLayout.setVisibility(View.GONE);
			activity.handler.removeCallbacks(activity.adRefreshRunnable);
			activity.handler.postDelayed(activity.adRefreshRunnable, 60000L);

		}
	}

}
