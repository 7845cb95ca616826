/*
 * Dialog button listener that stores the current draft body as a new template of type 1 in the
 * database and confirms with a snackbar.
 */
package com.selnodex.esmsscheduler;

import android.content.DialogInterface;
import android.support.design.widget.Snackbar;

import com.selnodex.esmsscheduler.model.Template;

class DraftSaveTemplateDialogListener implements DialogInterface.OnClickListener {
    final EditDraftAndScheduleActivity activity;

    DraftSaveTemplateDialogListener(EditDraftAndScheduleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The untrimmed text is saved, so any leading and trailing whitespace stays part of the
        // template.
        String bodyText = activity.bodyEditText.getText().toString();
        Template messageTemplate = new Template();
        messageTemplate.setType(1);
        messageTemplate.setText(bodyText);
        activity.database.insertTemplate(messageTemplate);
        Snackbar.make(activity.rootLayout, "Template saved", Snackbar.LENGTH_SHORT).show();
    }
}
