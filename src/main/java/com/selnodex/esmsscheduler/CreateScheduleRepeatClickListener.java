/*
 * Click listener that opens the repetition dialog through CreateScheduleActivity.showRepeatDialog.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

class CreateScheduleRepeatClickListener implements View.OnClickListener {

    final CreateScheduleActivity activity;

    CreateScheduleRepeatClickListener(CreateScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showRepeatDialog();
    }

}
