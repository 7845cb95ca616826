/*
 * When run, opens the activity's navigation drawer from the start edge, which is the left edge in
 * left-to-right layouts.
 */
package com.selnodex.esmsscheduler;

import android.support.v4.view.GravityCompat;

class OpenDrawerRunnable implements Runnable {

    final MainActivity activity;

    OpenDrawerRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.drawerLayout.openDrawer(GravityCompat.START);
    }
}
