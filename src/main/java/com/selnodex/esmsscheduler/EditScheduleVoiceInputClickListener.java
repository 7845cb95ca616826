package com.selnodex.esmsscheduler;

import android.view.View;

/**
 * Starts voice dictation for the message body.
 */
class EditScheduleVoiceInputClickListener implements View.OnClickListener {
    final EditScheduleActivity activity;

    EditScheduleVoiceInputClickListener(EditScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startVoiceInput();
    }
}
