/*
 * Click listener that opens the draft editor's repeat dialog through showRepeatDialog on every
 * click of its view.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

class DraftRepeatClickListener implements View.OnClickListener {
    final EditDraftAndScheduleActivity activity;

    DraftRepeatClickListener(EditDraftAndScheduleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.showRepeatDialog();
    }
}
