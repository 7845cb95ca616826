/*
 * Click handler that flips the confirm checkbox and keeps the activity's confirmFlag in step:
 * checking sets it to 1 and unchecking sets it to 0.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

class ToggleCheckListener implements View.OnClickListener {

    final CreateScheduleActivity activity;

    ToggleCheckListener(CreateScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.confirmCheckbox.isChecked()) {
            activity.confirmCheckbox.setChecked(false);
            activity.confirmFlag = 0;
        }
        else {
            activity.confirmCheckbox.setChecked(true);
            activity.confirmFlag = 1;
        }
    }

}
