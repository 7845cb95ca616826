/*
 * Ad listener for CreateScheduleActivity: when a load fails it hides the ad area and schedules a
 * retry through the activity's handler, and when an ad loads it shows the area.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

/**
 * Shows or hides the compose screen's ad area and retries loading.
 */
class CreateScheduleAdListener extends com.google.android.gms.ads.AdListener {
    final CreateScheduleActivity activity;

    CreateScheduleAdListener(CreateScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (!activity.activityPaused) {
            activity.adsLayout.setVisibility(View.GONE);
            activity.handler.removeCallbacks(activity.adRefresher);
            // Removing first keeps at most one retry pending; 60000 ms is one minute.
            activity.handler.postDelayed(activity.adRefresher, 60000);
        }
    }

    @Override
    public void onAdLoaded() {
        // With activityPaused now true, later load failures neither hide the area nor schedule a
        // retry.
        activity.activityPaused = true;
        activity.adsLayout.setVisibility(View.VISIBLE);
    }
}
