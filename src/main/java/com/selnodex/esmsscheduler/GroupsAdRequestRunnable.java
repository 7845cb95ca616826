package com.selnodex.esmsscheduler;

class GroupsAdRequestRunnable implements Runnable {

    final GroupsFragment fragment;

    GroupsAdRequestRunnable(GroupsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each run builds a fresh default ad request.
     */
    @Override
    public void run() {
        fragment.adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }
}
