package com.selnodex.esmsscheduler;

import android.view.View;
import android.widget.AdapterView;

import com.selnodex.esmsscheduler.model.Template;

/**
 * Appends the clicked list item to the message body.
 */
class TemplatePickListener implements AdapterView.OnItemClickListener {

    final CreateScheduleActivity activity;

    TemplatePickListener(CreateScheduleActivity activity) {
        this.activity = activity;
    }

    /**
     * The item is read from activity.templateAdapter by position, so that adapter must back the
     * clicked list. The body always gets a leading newline, even when empty.
     */
    @Override
    public void onItemClick(AdapterView adapter, View v, int position, long id) {

        // Fetch the clicked item from adapter list
        Template clickedItem = (Template) activity.templateAdapter.getItem(position);

        // Append to end of text in body edit
        activity.bodyEdit.append("\n" + clickedItem.getText());
        // The cursor is moved to the end so that typing continues after the appended template.
        activity.bodyEdit.setSelection(activity.bodyEdit.getText().length());
        activity.templateDialog.dismiss(); // Dismiss selection dialog
    }
}
