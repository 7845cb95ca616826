package com.selnodex.billing;

/** Told when the query of owned items has finished; the registry holds what was found. */
public interface OnQueryInventoryListener {

    /**
     * Called on the main thread; registry is never null but may be empty or partial on failure.
     */
    void onQueryInventoryFinished(BillingResult result, PurchaseRegistry registry);
}
