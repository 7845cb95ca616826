package com.selnodex.esmsscheduler;

import android.view.View;

/**
 * Starts voice dictation for the message body.
 */
class VoiceInputClickListener2 implements View.OnClickListener {
    final EditScheduleActivity activity;

    VoiceInputClickListener2(EditScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startVoiceInput();
    }
}
