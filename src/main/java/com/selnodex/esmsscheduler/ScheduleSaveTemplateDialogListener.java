/*
 * Dialog button listener that saves the schedule editor's message body as a new template of type 1
 * and confirms with a snackbar.
 */
package com.selnodex.esmsscheduler;

import android.content.DialogInterface;
import android.support.design.widget.Snackbar;

import com.selnodex.esmsscheduler.model.Template;

class ScheduleSaveTemplateDialogListener implements DialogInterface.OnClickListener {
    final EditScheduleActivity activity;

    ScheduleSaveTemplateDialogListener(EditScheduleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The body is saved exactly as typed, with any whitespace included.
        String messageBodyContent = activity.messageBody.getText().toString();
        Template smsTemplate = new Template();
        smsTemplate.setType(1);
        smsTemplate.setText(messageBodyContent);
        activity.database.insertTemplate(smsTemplate);
        Snackbar.make(activity.rootLayout, "Template saved", Snackbar.LENGTH_SHORT).show();
    }
}
