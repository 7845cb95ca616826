/*
 * Click listener that opens the schedule editor's repeat dialog through showRepeatDialog on every
 * click of its view.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

class ScheduleRepeatClickListener implements View.OnClickListener {
    final EditScheduleActivity activity;

    ScheduleRepeatClickListener(EditScheduleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.showRepeatDialog();
    }
}
