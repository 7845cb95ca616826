package com.selnodex.esmsscheduler;

import android.support.design.widget.Snackbar;
import android.view.View;

class SaveTemplateClickListener implements View.OnClickListener {
    final CreateScheduleActivity activity;

    SaveTemplateClickListener(CreateScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.bodyEdit.getText().toString().trim().length() > 0) {
            activity.showSaveTemplateDialog();
        }
        else {
            Snackbar.make(activity.rootLayout, "Can't save empty message as template", Snackbar.LENGTH_SHORT).show();
        }
    }
}
