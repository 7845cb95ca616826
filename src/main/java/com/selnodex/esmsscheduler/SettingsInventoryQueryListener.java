package com.selnodex.esmsscheduler;

import android.util.Log;

import com.selnodex.billing.BillingResult;
import com.selnodex.billing.OnQueryInventoryListener;
import com.selnodex.billing.Purchase;
import com.selnodex.billing.PurchaseRegistry;

/**
 * Receives the result of the inventory query made from the settings screen and restores the
 * remove-ads state if it was already bought.
 */
class SettingsInventoryQueryListener implements OnQueryInventoryListener {

    final SettingsActivity activity;

    SettingsInventoryQueryListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryInventoryFinished(BillingResult result, PurchaseRegistry inventory) {
        Log.d("SettingsActivity", "In-app Billing :: Query inventory finished.");

        // Quit if the billing helper is gone.
        if (activity.billingHelper == null)
            return;

        // Is it a failure?
        if (result.isFailure()) {
            Log.d("SettingsActivity", "In-app Billing :: Failed to query inventory");
            return;
        }

        Log.d("SettingsActivity", "In-app Billing :: Query inventory was successful.");

        // Do we have the remove ads?
        Purchase removeAdsPurchase = inventory.findPurchase("com.selnodex.esmsscheduler.sku.remove_ads");

        // Only a purchase that exists and that the activity accepts through handlePurchase saves
        // the preference; a missing SKU leaves settings unchanged.
        if ((removeAdsPurchase != null) && activity.handlePurchase(removeAdsPurchase)) {
            Log.d("SettingsActivity", "In-app Billing :: Already purchased remove ads. purchaseState: " + removeAdsPurchase.getPurchaseState());
            // The preference is saved before the UI is refreshed, so the refresh reads the new
            // value.
            activity.saveRemoveAdsPreference();
            activity.refreshSettingsUi();
        }

        Log.d("SettingsActivity", "In-app Billing :: Initial inventory query finished; updating UI.");
    }

}
