/*
 * Shows the member-selection ad container once an ad loads. While no ad has loaded, a failure
 * hides the container and schedules adRunnable to retry after 60000 ms, one minute.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class GroupMemberSelectionAdListener extends AdListener {
    final GroupMemberSelectionActivity activity;

    GroupMemberSelectionAdListener(GroupMemberSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.adLoaded = true;
        activity.adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (!activity.adLoaded) {
            activity.adContainer.setVisibility(View.GONE);
            // Removing the pending run first keeps repeated failures from stacking retries.
            activity.handler.removeCallbacks(activity.adRunnable);
            activity.handler.postDelayed(activity.adRunnable, 60000);
        }
    }
}
