/*
 * Inserts the tapped template into the schedule editor's message body, puts the cursor at the end
 * and closes the template dialog.
 */
package com.selnodex.esmsscheduler;

import android.view.View;
import android.widget.AdapterView;

import com.selnodex.esmsscheduler.model.Template;

class ScheduleTemplateItemClickListener implements AdapterView.OnItemClickListener {
    final EditScheduleActivity activity;

    ScheduleTemplateItemClickListener(EditScheduleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long ids) {
        Template messageTemplate = (Template) activity.templateAdapter.getItem(position);
        // A line break always comes before the template text, even on an empty body: "Hi" plus
        // template "Bye" becomes Hi, a line break, then Bye.
        activity.messageBody.append("\n" + messageTemplate.getText());
        activity.messageBody.setSelection(activity.messageBody.getText().length());
        activity.templateDialog.dismiss();
    }
}
