/*
 * Builds a default AdRequest and loads it into the selection screen's ad view; the ad listener
 * posts it again as a retry.
 */
package com.selnodex.esmsscheduler;

import com.google.android.gms.ads.AdRequest;

class RecipientAdLoader implements Runnable
{
	final RecipientSelectionActivity activity;

	RecipientAdLoader(RecipientSelectionActivity recipientSelectionActivity)
	{
		activity = recipientSelectionActivity;
	}

	public void run()
	{
		AdRequest adRequest = new AdRequest.Builder().build();
		activity.adView.loadAd(adRequest);
	}

}
