/*
 * Clears MainActivity's exitPending flag whenever this runnable runs.
 */
package com.selnodex.esmsscheduler;

class ResetFlagRunnable implements Runnable {

    final MainActivity activity;

    ResetFlagRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitPending = false;
    }
}
