package com.selnodex.esmsscheduler;

import android.view.View;
import android.widget.Toast;

/**
 * Long press shows a hint naming the button; true consumes the long press.
 */
class TemplatesLongClickListener implements View.OnLongClickListener {
    final CreateScheduleActivity activity;

    TemplatesLongClickListener(CreateScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        // makeText reads activity.context, so the activity must have set it before any long press.
        Toast.makeText(activity.context, "Templates", Toast.LENGTH_SHORT).show();
        return true;
    }
}
