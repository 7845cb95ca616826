package com.selnodex.billing;

/** Told when a purchase flow has ended; purchase is null unless the item was bought. */
public interface OnPurchaseFinishedListener {

    /**
     * Called at once from launchPurchaseFlow on early failure, otherwise from
     * handleActivityResult.
     */
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
