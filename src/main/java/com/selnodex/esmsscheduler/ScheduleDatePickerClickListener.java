/*
 * Click listener that opens the schedule editor's date picker through showDatePicker on each click
 * of its view.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

class ScheduleDatePickerClickListener implements View.OnClickListener {
    final EditScheduleActivity activity;

    ScheduleDatePickerClickListener(EditScheduleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.showDatePicker();
    }
}
