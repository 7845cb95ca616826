/*
 * Long-press listener that shows a "Voice input" toast as a hint and returns true, which consumes
 * the long press.
 */
package com.selnodex.esmsscheduler;

import android.view.View;
import android.widget.Toast;

class DraftVoiceLongClickListener implements View.OnLongClickListener {
    final EditDraftAndScheduleActivity activity;

    DraftVoiceLongClickListener(EditDraftAndScheduleActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onLongClick(View v) {
        Toast.makeText(activity.context, "Voice input", Toast.LENGTH_SHORT).show();
        return true;
    }
}
