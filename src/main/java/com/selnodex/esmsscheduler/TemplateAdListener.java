/*
 * Ad callbacks for the template details banner. A successful load shows the ad container and
 * records that an ad has appeared. A failure before any ad has appeared hides the container and
 * posts the activity's refresh runnable to run one minute later.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class TemplateAdListener extends AdListener {

    final TemplateDetailsActivity activity;

    TemplateAdListener(TemplateDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.adShown = true;
        activity.adsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (!activity.adShown) {
            activity.adsLayout.setVisibility(View.GONE);
            // Removing the pending post first keeps at most one retry queued, however many
            // failures arrive.
            activity.adHandler.removeCallbacks(activity.adRefreshRunnable);
            activity.adHandler.postDelayed(activity.adRefreshRunnable, 60000);// 1 Minute
        }
    }

}
