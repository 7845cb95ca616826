/*
 * Click listener that opens the draft editor's time picker through showTimePicker whenever its
 * view is clicked.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

class DraftTimePickerClickListener implements View.OnClickListener {
    final EditDraftAndScheduleActivity activity;

    DraftTimePickerClickListener(EditDraftAndScheduleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.showTimePicker();
    }
}
