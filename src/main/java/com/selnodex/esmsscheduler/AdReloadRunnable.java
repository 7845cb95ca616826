/*
 * Runnable that asks the messages tabs fragment's ad view to load a new ad; the fragment and
 * AdStateListener post it through the fragment's handler.
 */
package com.selnodex.esmsscheduler;

import com.google.android.gms.ads.AdRequest;

class AdReloadRunnable implements Runnable {
    final MessagesTabsFragment fragment;

    AdReloadRunnable(MessagesTabsFragment v) {
        fragment = v;
    }

    @Override
    public void run() {
        fragment.adView.loadAd(new AdRequest.Builder().build());
    }
}
