/*
 * Ad listener for the schedule editor that hides the ad area and queues adLoader again on each
 * failure until an ad has loaded, then shows the area.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

class ScheduleAdLoadListener extends com.google.android.gms.ads.AdListener {
    final EditScheduleActivity activity;

    ScheduleAdLoadListener(EditScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (!activity.adPosted)
        {
            activity.adsLayout.setVisibility(View.GONE);
            // Clearing any queued copy before posting keeps at most one retry pending; the delay
            // is 60000 ms, which is one minute.
            activity.handler.removeCallbacks(activity.adLoader);
            activity.handler.postDelayed(activity.adLoader, 60000);
        }
    }

    @Override
    public void onAdLoaded() {
        // Setting the flag stops later calls to onAdFailedToLoad(int) from hiding the area.
        activity.adPosted = true;
        activity.adsLayout.setVisibility(View.VISIBLE);
    }
}
