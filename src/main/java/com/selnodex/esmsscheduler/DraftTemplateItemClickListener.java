/*
 * Inserts the tapped template into the draft body, puts the cursor at the end and closes the
 * template dialog.
 */
package com.selnodex.esmsscheduler;

import android.view.View;
import android.widget.AdapterView;

import com.selnodex.esmsscheduler.model.Template;

class DraftTemplateItemClickListener implements AdapterView.OnItemClickListener {
    final EditDraftAndScheduleActivity activity;

    DraftTemplateItemClickListener(EditDraftAndScheduleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long ids) {
        Template messageTemplate = (Template) activity.templateAdapter.getItem(position);
        // A line break always comes before the template text, even on an empty body: body "Hi"
        // plus template "Bye" becomes Hi, a line break, then Bye.
        activity.bodyEditText.append("\n" + messageTemplate.getText());
        activity.bodyEditText.setSelection(activity.bodyEditText.getText().length());
        activity.templateDialog.dismiss();
    }
}
