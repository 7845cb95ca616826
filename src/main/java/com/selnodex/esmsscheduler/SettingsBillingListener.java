/*
 * Receives the result of billing setup for the settings screen. On failure it only logs. On
 * success, if the activity still has a billingHelper, it starts an inventory query whose result
 * goes to the activity's inventoryListener.
 */
package com.selnodex.esmsscheduler;

import android.util.Log;

import com.selnodex.billing.BillingResult;
import com.selnodex.billing.BillingSetupListener;

class SettingsBillingListener implements BillingSetupListener
{
	final SettingsActivity activity;

	SettingsBillingListener(SettingsActivity settingsActivity)
	{
		activity = settingsActivity;
	}

	public void onSetupFinished(BillingResult billingResult)
	{
		Log.d("SettingsActivity", "In-app Billing :: Setup finished.");

		// A failed setup is logged with the result, and no query is made.
		if (!billingResult.isSuccess())
		{
			Log.d("SettingsActivity", "In-app Billing :: Setup failed: " + billingResult);
		}
		else
		{
			 // A null billingHelper skips the query silently.
			 if (activity.billingHelper != null)
			 {
				Log.d("SettingsActivity", "In-app Billing :: Setup successful. Now Querying inventory...");

				activity.billingHelper.queryInventory(activity.inventoryListener);

			 }
		}
	}

}
