/*
 * Runnable that asks the draft editor's ad view to load a new default ad request each time it
 * runs.
 */
package com.selnodex.esmsscheduler;

class DraftAdLoadRunnable implements Runnable {
    final EditDraftAndScheduleActivity activity;

    DraftAdLoadRunnable(EditDraftAndScheduleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }
}
