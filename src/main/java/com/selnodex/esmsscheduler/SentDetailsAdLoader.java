/*
 * Builds a default AdRequest and loads it into the sent-details ad view; SentDetailsAdListener
 * posts it as a retry.
 */
package com.selnodex.esmsscheduler;

import com.google.android.gms.ads.AdRequest;

class SentDetailsAdLoader  implements Runnable
{
	final SentDetailsActivity activity;

	SentDetailsAdLoader(SentDetailsActivity sentDetailsActivity)
	{
		activity = sentDetailsActivity;
	}

	public void run()
	{
		AdRequest adRequest = new AdRequest.Builder().build();
		activity.adView.loadAd(adRequest);
	}

}
