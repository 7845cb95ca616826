/*
 * Long-press listener that shows a "Templates" toast as a hint for its button and returns true so
 * the long press is consumed.
 */
package com.selnodex.esmsscheduler;

import android.view.View;
import android.widget.Toast;

class DraftTemplatesLongClickListener implements View.OnLongClickListener {
    final EditDraftAndScheduleActivity activity;

    DraftTemplatesLongClickListener(EditDraftAndScheduleActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onLongClick(View v) {
        Toast.makeText(activity.context, "Templates", Toast.LENGTH_SHORT).show();
        return true;
    }
}
