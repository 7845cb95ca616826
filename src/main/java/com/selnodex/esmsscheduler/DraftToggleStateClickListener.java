/*
 * Click listener that copies the current state of the draft editor's confirm checkbox into
 * confirmFlag, 1 if checked and 0 if not, without changing the box.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

class DraftToggleStateClickListener implements View.OnClickListener {
    final EditDraftAndScheduleActivity activity;

    DraftToggleStateClickListener(EditDraftAndScheduleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if (activity.confirmCheckBox.isChecked()){
            activity.confirmFlag = 1;
        } else {
            activity.confirmFlag = 0;
        }
    }
}
