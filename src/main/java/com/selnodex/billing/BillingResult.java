package com.selnodex.billing;

/**
 * The outcome of one billing step: a response code (0 is success) and a message saying what
 * happened.
 */
public class BillingResult {

    int response;
    String message;

    BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    /**
     * Only response 0 succeeds; every other code, the store's or this helper's, is a failure.
     */
    public boolean isSuccess() {
        return response == BillingHelper.RESPONSE_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + message + " (response: " + response + ")";
    }
}
