/*
 * Runnable that builds a new AdRequest and loads it into the banner view held by
 * TemplateDetailsActivity.
 */
package com.selnodex.esmsscheduler;

import com.google.android.gms.ads.AdRequest;

class AdLoadRunnable implements Runnable {

    final TemplateDetailsActivity activity;

    AdLoadRunnable(TemplateDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adView.loadAd(new AdRequest.Builder().build());
    }

}
