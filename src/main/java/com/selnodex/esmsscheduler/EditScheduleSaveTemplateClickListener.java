package com.selnodex.esmsscheduler;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Saves the typed message as a template only if it holds more than whitespace.
 */
class EditScheduleSaveTemplateClickListener implements View.OnClickListener {
    final EditScheduleActivity activity;

    EditScheduleSaveTemplateClickListener(EditScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Trimmed, so a body of only spaces or newlines counts as empty and gets the snackbar.
        if (activity.messageBody.getText().toString().trim().length() > 0) {
            activity.showSaveTemplateDialog();
        } else {
            Snackbar.make(activity.rootLayout, "Can't save empty message as template", Snackbar.LENGTH_SHORT).show();
        }
    }
}
