/*
 * First step of the billing chain. When setup succeeds and the activity still has a billing
 * helper, it queries inventory with activity.inventoryListener, whose result drives the remove-ads
 * state. A failed setup is logged and goes no further.
 */
package com.selnodex.esmsscheduler;

import android.util.Log;

import com.selnodex.billing.BillingResult;
import com.selnodex.billing.BillingSetupListener;

class MainBillingSetupListener implements BillingSetupListener {

    final MainActivity activity;

    MainBillingSetupListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        Log.d("MainActivity", "In-app Billing :: Setup finished.");
        if (!result.isSuccess()) {
            Log.d("MainActivity", "In-app Billing :: Setup failed: " + result);
            return;
        }
        if (activity.billingHelper == null) {
            return;
        }
        Log.d("MainActivity", "In-app Billing :: Setup successful. Now Querying inventory...");
        activity.billingHelper.queryInventory(activity.inventoryListener);
    }
}
