/*
 * Requests a new banner ad for the edit-schedule screen when run, building a default AdRequest
 * each time it is posted.
 */
package com.selnodex.esmsscheduler;

import com.google.android.gms.ads.AdRequest;

class EditScheduleAdRunnable implements Runnable {
    final EditScheduleActivity activity;

    EditScheduleAdRunnable(EditScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adView.loadAd(new AdRequest.Builder().build());
    }
}
