package com.selnodex.esmsscheduler;

import android.view.View;
import android.widget.Toast;

/**
 * Long-press hint for the save-as-template button.
 */
class EditScheduleSaveTemplateLongClickListener implements View.OnLongClickListener {
    final EditScheduleActivity activity;

    EditScheduleSaveTemplateLongClickListener(EditScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        Toast.makeText(activity.context, "Save as template", Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press so no click follows it.
        return true;
    }
}
