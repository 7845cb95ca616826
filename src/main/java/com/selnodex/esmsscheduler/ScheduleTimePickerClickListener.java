/*
 * Click listener that opens the schedule editor's time picker through showTimePicker on each click
 * of its view.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

class ScheduleTimePickerClickListener implements View.OnClickListener {
    final EditScheduleActivity activity;

    ScheduleTimePickerClickListener(EditScheduleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.showTimePicker();
    }
}
