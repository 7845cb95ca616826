/*
 * Handles a finished purchase in three cases. A failed result is shown as an error. A purchase
 * that consumePurchase rejects is shown as a verification error. Otherwise a remove-ads purchase
 * turns ads off, saves that and confirms with an alert.
 */
package com.selnodex.esmsscheduler;

import android.util.Log;

import com.selnodex.billing.BillingResult;
import com.selnodex.billing.OnPurchaseFinishedListener;
import com.selnodex.billing.Purchase;

class PurchaseFinishedListener implements OnPurchaseFinishedListener {

    final MainActivity activity;

    PurchaseFinishedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        Log.d("MainActivity", "In-app Billing :: Purchase finished: " + result + ", purchase: " + purchase);
        if (activity.billingHelper == null) {
            return;
        }

        if (result.isFailure()) {
            // The error text shown is the result's string form.
            String errorMessage = String.valueOf(result);
            activity.showError(errorMessage);
        } else if (!activity.consumePurchase(purchase)) {
            activity.showError("Error purchasing. Authenticity verification failed.");
        } else {
            Log.d("MainActivity", "In-app Billing :: Purchase successful.");
            // Other products reach this point but only log success.
            if (purchase.getSku().equals("com.selnodex.esmsscheduler.sku.remove_ads")) {
                Log.d("MainActivity", "In-app Billing :: Purchase is Remove Ads.");
                activity.adsRemoved = true;
                activity.saveAdsRemovedPreference();
                activity.updateAdsUi();
                activity.showAlert("Success", "Ads removed successfully.");
            }
        }
    }
}
