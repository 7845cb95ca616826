/*
 * Dialog button listener bound to the draft editor; its onClick body is empty, so a press runs no
 * code here.
 */
package com.selnodex.esmsscheduler;

import android.content.DialogInterface;

class DraftNeutralDialogListener implements DialogInterface.OnClickListener {
    final EditDraftAndScheduleActivity activity;

    DraftNeutralDialogListener(EditDraftAndScheduleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
