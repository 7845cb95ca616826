/*
 * Builds a default AdRequest and loads it into the reschedule screen's ad view;
 * RescheduleAdListener posts it again as a retry.
 */
package com.selnodex.esmsscheduler;

import com.google.android.gms.ads.AdRequest;

class RescheduleAdLoader implements Runnable
{
	final RescheduleActivity activity;

	RescheduleAdLoader(RescheduleActivity rescheduleActivity)
	{
		activity = rescheduleActivity;
	}

	public void run()
	{
		AdRequest adRequest = new AdRequest.Builder().build();
		activity.adView.loadAd(adRequest);
	}

}
