package com.selnodex.esmsscheduler;

import android.support.design.widget.Snackbar;
import android.view.View;

class RescheduleSaveTemplateClickListener implements View.OnClickListener
{
	final RescheduleActivity activity;

	RescheduleSaveTemplateClickListener(RescheduleActivity rescheduleActivity)
	{
		activity = rescheduleActivity;
	}

	public void onClick(View view)
	{

		String content = activity.messageBody.getText().toString().trim();

		// Trimmed text must be non-empty, but the dialog later saves the untrimmed body.
		if(content.length() > 0)
		{
			activity.showSaveTemplateDialog();

		}
		else
		{
			Snackbar.make(activity.rootLayout, "Can't save empty message as template", Snackbar.LENGTH_SHORT).show();

		}
	}

}
