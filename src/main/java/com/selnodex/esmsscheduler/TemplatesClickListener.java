package com.selnodex.esmsscheduler;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Opens the template picker when the button is clicked, or shows a short snackbar when the
 * database lists no templates.
 */
class TemplatesClickListener implements View.OnClickListener {
    final CreateScheduleActivity activity;

    TemplatesClickListener(CreateScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The dialog opens only when at least one template exists.
        if (activity.messageDatabase.listTemplates(3).size() > 0) {
            activity.showTemplateList();
        }
        else {
            Snackbar.make(activity.rootLayout, "No templates", Snackbar.LENGTH_SHORT).show();
        }
    }
}
