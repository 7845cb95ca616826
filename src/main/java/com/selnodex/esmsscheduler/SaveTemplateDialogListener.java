package com.selnodex.esmsscheduler;

import android.content.DialogInterface;
import android.support.design.widget.Snackbar;

import com.selnodex.esmsscheduler.model.Template;

class SaveTemplateDialogListener implements DialogInterface.OnClickListener {
    final CreateScheduleActivity activity;

    SaveTemplateDialogListener(CreateScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Template template = new Template();
        template.setType(1);
        template.setText(activity.bodyEdit.getText().toString());

        activity.messageDatabase.insertTemplate(template);

        Snackbar.make(activity.rootLayout, "Template saved", Snackbar.LENGTH_SHORT).show();
    }
}
