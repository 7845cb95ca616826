/*
 * Click listener that starts voice input in the draft editor by calling startVoiceInput on every
 * click of its view.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

class DraftVoiceInputClickListener implements View.OnClickListener {
    final EditDraftAndScheduleActivity activity;

    DraftVoiceInputClickListener(EditDraftAndScheduleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.startVoiceInput();
    }
}
