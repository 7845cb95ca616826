package com.selnodex.esmsscheduler;

class OpenDrawerRunnable implements Runnable {

    final MainActivity activity;

    OpenDrawerRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 8388611 is Gravity.START
        activity.drawerLayout.openDrawer(8388611);
    }
}
