/*
 * Ad callbacks for the messages tabs fragment. A successful load marks the ad as loaded and shows
 * the container. A failure before any ad has loaded hides the container and schedules a retry.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class AdStateListener extends AdListener {

    final MessagesTabsFragment fragment;

    AdStateListener(MessagesTabsFragment s) {
        this.fragment = s;
    }

    @Override
    public void onAdLoaded() {
        fragment.adLoaded = true;
        fragment.adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int error) {
        if (!fragment.adLoaded) {
            fragment.adContainer.setVisibility(View.GONE);
            fragment.handler.removeCallbacks(fragment.adReloader);
            // Removing pending callbacks first keeps only one retry queued, which runs 60000 ms
            // (one minute) later.
            fragment.handler.postDelayed(fragment.adReloader, 60000);
        }
    }
}
