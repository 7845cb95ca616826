/*
 * Dialog button listener bound to the schedule editor; its onClick body is empty and ignores both
 * arguments.
 */
package com.selnodex.esmsscheduler;

import android.content.DialogInterface;

class ScheduleOtherDialogListener implements DialogInterface.OnClickListener {
    final EditScheduleActivity activity;

    ScheduleOtherDialogListener(EditScheduleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
