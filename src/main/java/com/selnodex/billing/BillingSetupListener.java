package com.selnodex.billing;

/** Told when billing set-up has finished, successfully or not. */
public interface BillingSetupListener {

    /**
     * Called on the main thread; result.isSuccess() tells whether billing can be used.
     */
    void onSetupFinished(BillingResult result);
}
