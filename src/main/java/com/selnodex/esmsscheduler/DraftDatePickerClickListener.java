/*
 * Click listener that opens the draft editor's date picker through showDatePicker on each click,
 * whatever view was pressed.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

class DraftDatePickerClickListener implements View.OnClickListener {
    final EditDraftAndScheduleActivity activity;

    DraftDatePickerClickListener(EditDraftAndScheduleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.showDatePicker();
    }
}
