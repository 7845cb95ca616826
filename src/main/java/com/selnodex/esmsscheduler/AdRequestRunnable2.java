package com.selnodex.esmsscheduler;

class AdRequestRunnable2 implements Runnable {

    final GroupsFragment fragment;

    AdRequestRunnable2(GroupsFragment fragment) {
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
