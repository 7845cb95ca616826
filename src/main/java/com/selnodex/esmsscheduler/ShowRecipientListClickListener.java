/*
 * View click handler that passes every click to the activity's showRecipientList method, whichever
 * view was clicked.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

/**
 * Shows the recipient list on click.
 */
class ShowRecipientListClickListener implements View.OnClickListener {

    final CreateScheduleActivity activity;

    ShowRecipientListClickListener(CreateScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showRecipientList();
    }
}
