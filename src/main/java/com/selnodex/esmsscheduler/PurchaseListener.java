/*
 * Receives the outcome of an in-app purchase started from SettingsActivity. It stops quietly if
 * the billing helper has already been released. Failures and failed authenticity checks go to the
 * activity's error display. For the remove-ads product, it saves the preference, refreshes the
 * settings screen and shows a success alert.
 */
package com.selnodex.esmsscheduler;

import android.util.Log;

import com.selnodex.billing.BillingResult;
import com.selnodex.billing.OnPurchaseFinishedListener;
import com.selnodex.billing.Purchase;

class PurchaseListener implements OnPurchaseFinishedListener {

    final SettingsActivity activity;

    PurchaseListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        Log.d("SettingsActivity", "In-app Billing :: Purchase finished: " + result + ", purchase: " + purchase);

        // If the billing helper is gone, quit.
        if (activity.billingHelper == null)
            return;

        // A failed result ends handling here, and its string form is shown as the error.
        if (result.isFailure()) {
            activity.showError(String.valueOf(result));
            return;
        }

        if (!activity.handlePurchase(purchase)) {
            activity.showError("Error purchasing. Authenticity verification failed.");
            return;
        }

        Log.d("SettingsActivity", "In-app Billing :: Purchase successful.");

        // Any other product passes the checks above but triggers no further action.
        if (purchase.getSku().equals("com.selnodex.esmsscheduler.sku.remove_ads")) {
            Log.d("SettingsActivity", "In-app Billing :: Purchase is Remove Ads.");
            activity.saveRemoveAdsPreference();
            activity.refreshSettingsUi();
            activity.showAlert("Success", "Ads removed successfully.");
        }
    }

}
