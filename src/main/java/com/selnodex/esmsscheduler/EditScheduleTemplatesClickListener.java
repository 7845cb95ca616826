package com.selnodex.esmsscheduler;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Opens the template picker only when at least one template exists.
 */
class EditScheduleTemplatesClickListener implements View.OnClickListener {
    final EditScheduleActivity activity;

    EditScheduleTemplatesClickListener(EditScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Any non-empty list from listTemplates(3) opens the dialog; an empty one shows the
        // snackbar.
        if (activity.database.listTemplates(3).size() > 0) {
            activity.showTemplateDialog();
        } else {
            Snackbar.make(activity.rootLayout, "No templates", Snackbar.LENGTH_SHORT).show();
        }
    }
}
