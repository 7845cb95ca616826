/*
 * Same ad flow as the about screen, driven by the groups fragment's adLoaded flag, adContainer,
 * handler and adRunnable.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class GroupsAdListener extends AdListener {

    final GroupsFragment fragment;

    GroupsAdListener(GroupsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded() {
        fragment.adLoaded = true;
        fragment.adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Once an ad has loaded, later failures neither hide the container nor schedule retries.
        if (!fragment.adLoaded) {
            fragment.adContainer.setVisibility(View.GONE);
            // retry loading the ad after one minute
            fragment.handler.removeCallbacks(fragment.adRunnable);
            fragment.handler.postDelayed(fragment.adRunnable, 60000L);
        }
    }
}
