package com.selnodex.esmsscheduler;

import android.content.DialogInterface;
import android.support.design.widget.Snackbar;

import com.selnodex.esmsscheduler.model.Counter;

class SaveTemplateDialogListener implements DialogInterface.OnClickListener {
    final CreateScheduleActivity activity;

    SaveTemplateDialogListener(CreateScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Counter counter = new Counter();
        counter.setType(1);
        counter.setText(activity.bodyEdit.getText().toString());

        activity.messageDatabase.insertTemplate(counter);

        Snackbar.make(activity.rootLayout, "Template saved", Snackbar.LENGTH_SHORT).show();
    }
}
