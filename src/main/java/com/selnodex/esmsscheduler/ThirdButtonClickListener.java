package com.selnodex.esmsscheduler;

import android.view.View;

/**
 * Opens the repeat dialog for the schedule.
 */
class ThirdButtonClickListener implements View.OnClickListener {

    final CreateScheduleActivity activity;

    ThirdButtonClickListener(CreateScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showRepeatDialog();
    }

}
