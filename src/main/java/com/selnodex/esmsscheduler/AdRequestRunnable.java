package com.selnodex.esmsscheduler;

import com.google.android.gms.ads.AdRequest;

/**
 * Posted through a handler to retry loading the compose screen's banner ad.
 */
class AdRequestRunnable implements Runnable {
    final CreateScheduleActivity activity;

    AdRequestRunnable(CreateScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A fresh request on each run; adView must already be set on the activity when this is
        // posted.
        activity.adView.loadAd(new AdRequest.Builder().build());
    }
}
