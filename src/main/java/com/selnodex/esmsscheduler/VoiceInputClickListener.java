/*
 * Forwards every click on the view it is set on to the activity's startSpeechRecognition, keeping
 * only a reference to that activity.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

class VoiceInputClickListener implements View.OnClickListener {
    final CreateScheduleActivity activity;

    VoiceInputClickListener(CreateScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startSpeechRecognition();
    }
}
