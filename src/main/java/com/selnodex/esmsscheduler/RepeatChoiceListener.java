/*
 * Handles a pick in the repeat-option dialog: the chosen index takes a value from the activity's
 * repeatValues array and a label from repeatLabels, sets repeatFlag, then dismisses the dialog and
 * shows the label.
 */
package com.selnodex.esmsscheduler;

import android.content.DialogInterface;

/**
 * Handles repeat option selection.
 */
class RepeatChoiceListener implements DialogInterface.OnClickListener {

    final CreateScheduleActivity activity;

    RepeatChoiceListener(CreateScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int selectedIndex) {

        // Retrieve repeat type from stored values
        activity.repeatType = activity.repeatValues[selectedIndex];
        // Index 0 is the only choice that clears repeatFlag; any other index, e.g. 2, sets it to
        // 1.
        if (selectedIndex == 0) {
            activity.repeatFlag = 0;
        } else {
            activity.repeatFlag = 1;
        }
        activity.repeatDialog.dismiss();
        activity.repeatValue.setText(activity.repeatLabels[selectedIndex]);
    }
}
