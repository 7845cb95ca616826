/*
 * Inserts a tapped template into the message body, moves the cursor to the end, and closes the
 * template dialog.
 */
package com.selnodex.esmsscheduler;

import android.view.View;
import android.widget.AdapterView;

import com.selnodex.esmsscheduler.model.Template;

class TemplateItemClickListener implements AdapterView.OnItemClickListener
{
	final RescheduleActivity activity;

	TemplateItemClickListener(RescheduleActivity rescheduleActivity)
	{
		activity = rescheduleActivity;
	}

	public void onItemClick(AdapterView adapterview, View view, int i,
			long l)
	{
		Template template = (Template)activity.templateAdapter.getItem(i);

		// A newline is always added before the template text, so an empty body starts with a blank
		// line.
		activity.messageBody.append("\n"+template.getText());
		// Placing the cursor at the text's length puts it after the inserted template.
		activity.messageBody.setSelection(activity.messageBody.getText().length());

		activity.templateDialog.dismiss();

	}

}
