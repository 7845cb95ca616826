/*
 * Click listener that opens the date picker through CreateScheduleActivity.showDatePicker.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

class CreateScheduleDatePickerClickListener implements View.OnClickListener {

    final CreateScheduleActivity activity;

    CreateScheduleDatePickerClickListener(CreateScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDatePicker();
    }

}
