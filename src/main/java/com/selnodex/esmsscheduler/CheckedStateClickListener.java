/*
 * Click handler that copies the confirm checkbox state into the activity's integer confirmFlag: 1
 * when the box is checked and 0 when it is not.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

class CheckedStateClickListener implements View.OnClickListener {

    final CreateScheduleActivity activity;

    CheckedStateClickListener(CreateScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.confirmCheckbox.isChecked()) {
            activity.confirmFlag = 1;
        }
        else {
            activity.confirmFlag = 0;
        }
    }

}
