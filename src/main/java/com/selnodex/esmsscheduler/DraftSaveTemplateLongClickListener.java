/*
 * Long-press listener that shows a short "Save as template" toast as a hint; returning true
 * consumes the long press, so no ordinary click follows.
 */
package com.selnodex.esmsscheduler;

import android.view.View;
import android.widget.Toast;

class DraftSaveTemplateLongClickListener implements View.OnLongClickListener {
    final EditDraftAndScheduleActivity activity;

    DraftSaveTemplateLongClickListener(EditDraftAndScheduleActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onLongClick(View v) {
        Toast.makeText(activity.context, "Save as template", Toast.LENGTH_SHORT).show();
        return true;
    }
}
