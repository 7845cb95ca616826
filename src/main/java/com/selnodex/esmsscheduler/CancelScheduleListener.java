/*
 * Dialog button handler that closes the schedule-creation activity, after asking the input method
 * service to hide the soft keyboard for the window holding the activity's body editor.
 */
package com.selnodex.esmsscheduler;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

/**
 * Handles schedule cancellation.
 */
class CancelScheduleListener implements DialogInterface.OnClickListener {

    final CreateScheduleActivity activity;

    CancelScheduleListener(CreateScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Attempt to hide soft keyboard before closing this activity
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        // The body editor's window token tells the input method which window's keyboard to hide;
        // flag 0 asks for no special hide mode.
        imm.hideSoftInputFromWindow(activity.bodyEdit.getWindowToken(), 0);
        activity.finish();
    }
}
