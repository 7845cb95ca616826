/*
 * Applies the repeat dialog choice at row i. The value repeatValues[i] goes to repeatIndex,
 * sendType becomes 0 for row 0 and 1 for any other row, and repeatOptions[i] is shown after the
 * dialog closes.
 */
package com.selnodex.esmsscheduler;

import android.content.DialogInterface;

class ScheduleSingleChoiceClickListener implements DialogInterface.OnClickListener {
    final EditScheduleActivity activity;

    ScheduleSingleChoiceClickListener(EditScheduleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int i) {
        activity.repeatIndex = activity.repeatValues[i];
        if (i == 0) {
            activity.sendType = 0;
        } else {
            activity.sendType = 1;
        }
        activity.repeatDialog.dismiss();
        activity.repeatValue.setText(activity.repeatOptions[i]);
    }
}
