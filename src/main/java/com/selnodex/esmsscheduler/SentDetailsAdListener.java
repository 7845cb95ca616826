/*
 * Shows the sent-details ad area once an ad loads. While no ad has been shown, a failure hides the
 * area and queues the refresh runnable to retry a minute later.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class SentDetailsAdListener  extends AdListener
{
	final SentDetailsActivity activity;

	SentDetailsAdListener(SentDetailsActivity sentDetailsActivity)
	{
		activity = sentDetailsActivity;
	}

	public void onAdLoaded()
	{
		activity.adShown = true;
		
		activity.adsLayout.setVisibility(View.VISIBLE);
		
	}
	
	public void onAdFailedToLoad(int error)
	{
		// After the first success adShown stays true, so later failures leave the area visible.
		// removeCallbacks keeps only one 60000 ms retry pending.
		if(activity.adShown == false) 
		{
			activity.adsLayout.setVisibility(View.GONE);
			activity.adHandler.removeCallbacks(activity.adRefreshRunnable);
			activity.adHandler.postDelayed(activity.adRefreshRunnable, 60000L);

		}
		
		
    }

}
