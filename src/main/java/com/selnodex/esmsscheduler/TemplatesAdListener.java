/*
 * Ad callbacks for the templates list banner. A successful load sets adLoaded and shows the
 * container. A failure before any success hides the container and reposts adRefresh to run 60000
 * ms later.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class TemplatesAdListener extends AdListener {
    final TemplatesFragment fragment;

    TemplatesAdListener(TemplatesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded() {
        fragment.adLoaded = true;
        fragment.adsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (!fragment.adLoaded) {
            fragment.adsLayout.setVisibility(View.GONE);
            // Removing any pending post first means repeated failures never queue more than one
            // retry.
            fragment.adHandler.removeCallbacks(fragment.adRefresh);
            fragment.adHandler.postDelayed(fragment.adRefresh, 60000); // 1 minute
        }
    }
}
