/*
 * Requests a new banner ad for the group-details screen each time it runs, using a default
 * AdRequest.
 */
package com.selnodex.esmsscheduler;

import com.google.android.gms.ads.AdRequest;

class GroupDetailsAdRunnable implements Runnable {
    final GroupDetailsActivity activity;

    GroupDetailsAdRunnable(GroupDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adView.loadAd(new AdRequest.Builder().build());
    }
}
