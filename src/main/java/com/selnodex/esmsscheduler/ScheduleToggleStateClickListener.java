/*
 * Click listener that copies the current state of the schedule editor's confirm checkbox into
 * confirmEnabled, 1 if checked and 0 if not, without changing the box.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

class ScheduleToggleStateClickListener implements View.OnClickListener {
    final EditScheduleActivity activity;

    ScheduleToggleStateClickListener(EditScheduleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if (activity.confirmCheckBox.isChecked()) {
            activity.confirmEnabled = 1;
        } else {
            activity.confirmEnabled = 0;
        }
    }
}
