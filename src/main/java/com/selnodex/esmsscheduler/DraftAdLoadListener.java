/*
 * Ad listener for the draft editor that hides the ad area and schedules a retry when loading
 * fails, and shows the area once an ad loads.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

class DraftAdLoadListener extends com.google.android.gms.ads.AdListener {
    final EditDraftAndScheduleActivity activity;

    DraftAdLoadListener(EditDraftAndScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (!activity.stoppedFlag)
        {
            activity.adsLayout.setVisibility(View.GONE);
            // Removing any pending copy first keeps at most one delayed retry queued, even when
            // failures repeat.
            activity.handler.removeCallbacks(activity.hideAdsRunnable);
            // The retry runs after 60000 ms, which is one minute.
            activity.handler.postDelayed(activity.hideAdsRunnable, 60000);
        }
    }

    @Override
    public void onAdLoaded() {
        // Setting the flag stops later calls to onAdFailedToLoad(int) from hiding the area again.
        activity.stoppedFlag = true;
        activity.adsLayout.setVisibility(View.VISIBLE);
    }
}
