/*
 * Click listener that opens the schedule editor's recipient dialog by calling showRecipientDialog
 * whenever its view is clicked.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

class ScheduleRecipientDialogClickListener implements View.OnClickListener {
    final EditScheduleActivity activity;

    ScheduleRecipientDialogClickListener(EditScheduleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.showRecipientDialog();
    }
}
