package com.selnodex.esmsscheduler;

import android.view.View;
import android.widget.Toast;

/**
 * Long-press hint for the voice input button.
 */
class EditScheduleVoiceInputLongClickListener implements View.OnLongClickListener {
    final EditScheduleActivity activity;

    EditScheduleVoiceInputLongClickListener(EditScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        Toast.makeText(activity.context, "Voice input", Toast.LENGTH_SHORT).show();
        // Consumes the long press so dictation does not also start.
        return true;
    }
}
