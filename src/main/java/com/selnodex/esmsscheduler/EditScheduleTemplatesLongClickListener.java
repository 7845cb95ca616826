package com.selnodex.esmsscheduler;

import android.view.View;
import android.widget.Toast;

/**
 * Long-press hint for the templates button.
 */
class EditScheduleTemplatesLongClickListener implements View.OnLongClickListener {
    final EditScheduleActivity activity;

    EditScheduleTemplatesLongClickListener(EditScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        Toast.makeText(activity.context, "Templates", Toast.LENGTH_SHORT).show();
        // Consumes the long press so the click handler does not also run.
        return true;
    }
}
