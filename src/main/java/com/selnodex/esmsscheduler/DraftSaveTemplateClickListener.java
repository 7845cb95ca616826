/*
 * Click listener that opens the save-template dialog only when the message body holds text, and
 * otherwise shows a snackbar.
 */
package com.selnodex.esmsscheduler;

import android.support.design.widget.Snackbar;
import android.view.View;

class DraftSaveTemplateClickListener implements View.OnClickListener {
    final EditDraftAndScheduleActivity activity;

    DraftSaveTemplateClickListener(EditDraftAndScheduleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        // Trimming first means a body of only spaces or line breaks counts as empty.
        if (activity.bodyEditText.getText().toString().trim().length() > 0)
        {
            activity.showSaveTemplateDialog();
        } else {
            Snackbar.make(activity.rootLayout, "Can't save empty message as template",
                    Snackbar.LENGTH_SHORT).show();
        }
    }
}
