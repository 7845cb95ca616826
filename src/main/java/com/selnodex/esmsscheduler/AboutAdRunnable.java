/*
 * Runnable that asks the about screen's ad view to load a new ad with a default request.
 */
package com.selnodex.esmsscheduler;

import com.google.android.gms.ads.AdRequest;

class AboutAdRunnable implements Runnable{
    final AboutActivity activity;
    AboutAdRunnable(AboutActivity aboutActivity){
         activity = aboutActivity;
    }
    @Override
    public void run() {
        activity.adView.loadAd(new AdRequest.Builder().build());
    }
}
