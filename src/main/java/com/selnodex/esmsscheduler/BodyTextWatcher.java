/*
 * Updates CreateScheduleActivity's charCounter after each edit of the text it is attached to; the
 * two other callbacks are required by TextWatcher and do nothing.
 */
package com.selnodex.esmsscheduler;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the length of the message as "n/160" while it is typed.
 */
class BodyTextWatcher implements TextWatcher {

    final CreateScheduleActivity activity;

    BodyTextWatcher(CreateScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counts characters without a cap, so 45 shows "45/160" and 200 shows "200/160".
        activity.charCounter.setText(String.valueOf(s.length()) + "/160");
    }
}
