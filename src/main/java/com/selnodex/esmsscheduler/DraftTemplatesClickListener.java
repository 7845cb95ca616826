/*
 * Click listener that opens the template dialog when the database returns at least one template
 * for argument 3, and otherwise shows a "No templates" snackbar.
 */
package com.selnodex.esmsscheduler;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.selnodex.esmsscheduler.model.Template;

import java.util.List;

class DraftTemplatesClickListener implements View.OnClickListener {
    final EditDraftAndScheduleActivity activity;

    DraftTemplatesClickListener(EditDraftAndScheduleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        // The fetched list is used only for its size and is not passed to the dialog.
        List<Template> messageTemplates = activity.database.listTemplates(3);
        if (messageTemplates.size() > 0) {
            activity.showTemplateDialog();
        } else {
            Snackbar.make(activity.rootLayout, "No templates",
                    Snackbar.LENGTH_SHORT).show();
        }
    }
}
