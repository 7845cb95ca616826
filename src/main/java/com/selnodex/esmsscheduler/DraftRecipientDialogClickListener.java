/*
 * Click listener that opens the draft editor's recipient dialog by calling showRecipientDialog
 * whenever its view is clicked.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

class DraftRecipientDialogClickListener implements View.OnClickListener {
    final EditDraftAndScheduleActivity activity;

    DraftRecipientDialogClickListener(EditDraftAndScheduleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.showRecipientDialog();
    }
}
