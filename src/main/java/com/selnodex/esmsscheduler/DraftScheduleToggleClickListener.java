/*
 * Click listener that flips the draft editor's confirm checkbox itself and mirrors the new state
 * in confirmFlag, 1 when checked and 0 when not.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

class DraftScheduleToggleClickListener implements View.OnClickListener {
    final EditDraftAndScheduleActivity activity;

    DraftScheduleToggleClickListener(EditDraftAndScheduleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if (activity.confirmCheckBox.isChecked()) {
            activity.confirmCheckBox.setChecked(false);
            activity.confirmFlag = 0;
        } else{
            activity.confirmCheckBox.setChecked(true);
            activity.confirmFlag = 1;
        }
    }
}
