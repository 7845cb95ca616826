/*
 * Click listener that opens the time picker through CreateScheduleActivity.showTimePicker.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

class CreateScheduleTimePickerClickListener implements View.OnClickListener {

    final CreateScheduleActivity activity;

    CreateScheduleTimePickerClickListener(CreateScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showTimePicker();
    }

}
