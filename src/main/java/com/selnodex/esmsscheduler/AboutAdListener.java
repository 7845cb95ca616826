/*
 * Shows the about screen's ad area when an ad loads. Until one has loaded, each failure hides the
 * area and reschedules activity.adRunnable on the activity's handler.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class AboutAdListener extends AdListener {

    final AboutActivity activity;

    AboutAdListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.adPosted = true;
        activity.adsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Once an ad has loaded, later failures neither hide the area nor schedule more retries.
        if (!activity.adPosted) {
            activity.adsLayout.setVisibility(View.GONE);
            // retry loading the ad after one minute
            activity.handler.removeCallbacks(activity.adRunnable);
            activity.handler.postDelayed(activity.adRunnable, 60000L);
        }
    }
}
