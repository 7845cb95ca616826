/*
 * Applies the repeat dialog choice at row i. The value repeatValues[i] goes to repeatIndex,
 * typeFlag becomes 0 for row 0 and 1 for any other row, and repeatLabels[i] is shown after the
 * dialog closes.
 */
package com.selnodex.esmsscheduler;

import android.content.DialogInterface;

class DraftSingleChoiceClickListener implements DialogInterface.OnClickListener {
    final EditDraftAndScheduleActivity activity;

    DraftSingleChoiceClickListener(EditDraftAndScheduleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int i) {
        activity.repeatIndex = activity.repeatValues[i];
        if (i == 0) {
            activity.typeFlag = 0;
        } else {
            activity.typeFlag = 1;
        }
        activity.repeatDialog.dismiss();
        activity.repeatText.setText(activity.repeatLabels[i]);
    }
}
