package com.selnodex.esmsscheduler;

import android.content.DialogInterface;
import android.support.design.widget.Snackbar;

import com.selnodex.esmsscheduler.model.Template;

class RescheduleSaveTemplateDialogListener implements DialogInterface.OnClickListener
{
	final RescheduleActivity activity;

	RescheduleSaveTemplateDialogListener(RescheduleActivity rescheduleActivity)
	{
		activity = rescheduleActivity;
	}

	public void onClick(DialogInterface dialoginterface, int i)
	{

		String messageText = activity.messageBody.getText().toString();

		Template template = new Template();
		// Saves the full untrimmed message body as a type 1 template.
		template.setType(1);
		template.setText(messageText);

		activity.database.insertTemplate(template);


		Snackbar.make(activity.rootLayout, "Template saved", Snackbar.LENGTH_SHORT).show();


	}

}
