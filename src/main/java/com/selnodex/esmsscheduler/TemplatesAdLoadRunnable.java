/*
 * Runnable that loads a new ad request into the templates fragment's banner. The fragment posts it
 * in onStart, and TemplatesAdListener reposts it after a failed load.
 */
package com.selnodex.esmsscheduler;

import com.google.android.gms.ads.AdRequest;

class TemplatesAdLoadRunnable implements Runnable {
    final TemplatesFragment fragment;

    TemplatesAdLoadRunnable(TemplatesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adView.loadAd(new AdRequest.Builder().build());
    }
}
