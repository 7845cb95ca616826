/*
 * Handles the result of the inventory query started by MainBillingSetupListener. If the remove-ads
 * product is owned and consumePurchase accepts it, ads are marked removed, the choice is saved and
 * the UI is updated. A failed query is only logged.
 */
package com.selnodex.esmsscheduler;

import android.util.Log;

import com.selnodex.billing.BillingResult;
import com.selnodex.billing.OnQueryInventoryListener;
import com.selnodex.billing.Purchase;
import com.selnodex.billing.PurchaseRegistry;

class InventoryQueryListener implements OnQueryInventoryListener {

    final MainActivity activity;

    InventoryQueryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryInventoryFinished(BillingResult result, PurchaseRegistry registry) {
        Log.d("MainActivity", "In-app Billing :: Query inventory finished.");
        // With no billing helper on the activity, the result is ignored.
        if (activity.billingHelper == null) {
            return;
        }

        if (result.isFailure()) {
            Log.d("MainActivity", "In-app Billing :: Failed to query inventory");

        } else {
            Log.d("MainActivity", "In-app Billing :: Query inventory was successful.");

            Purchase removeAdsPurchase = registry.findPurchase("com.selnodex.esmsscheduler.sku.remove_ads");
            // consumePurchase must return true. An owned purchase that it rejects leaves ads on.
            if (removeAdsPurchase != null && activity.consumePurchase(removeAdsPurchase)) {
                Log.d("MainActivity", "In-app Billing :: Already purchased remove ads. purchaseState: " + removeAdsPurchase.getPurchaseState());
                // The flag check skips saving and refreshing the UI when ads were already marked
                // removed.
                if (!activity.adsRemoved) {
                    activity.adsRemoved = true;
                    activity.saveAdsRemovedPreference();
                    activity.updateAdsUi();
                }
            }

            Log.d("MainActivity", "In-app Billing :: Initial inventory query finished; updating UI.");
        }
    }
}
