/*
 * Click listener that flips the schedule editor's confirm checkbox itself and mirrors the new
 * state in confirmEnabled, 1 when checked and 0 when not.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

class ScheduleToggleClickListener implements View.OnClickListener {
    final EditScheduleActivity activity;

    ScheduleToggleClickListener(EditScheduleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if (activity.confirmCheckBox.isChecked()) {
            activity.confirmCheckBox.setChecked(false);
            activity.confirmEnabled = 0;
        } else {
            activity.confirmCheckBox.setChecked(true);
            activity.confirmEnabled = 1;
        }
    }
}
