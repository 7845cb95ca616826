package com.selnodex.esmsscheduler;

import android.content.DialogInterface;

/**
 * Empty on-click listener for dialog buttons.
 */
class KeepMessageDialogListener implements DialogInterface.OnClickListener {

    /**
     * The activity is held but never used; clicking only closes the dialog.
     */
    final CreateScheduleActivity activity;

    KeepMessageDialogListener(CreateScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing
    }
}
