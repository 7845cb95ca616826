/*
 * Stand-in for Google Mobile Ads' AdRequest (an ad service, not rebuilt here): an empty request
 * made by its Builder. Only the members the app calls.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
