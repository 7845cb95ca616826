package com.selnodex.esmsscheduler;

import android.support.design.widget.Snackbar;
import android.view.View;

import java.util.List;

class RescheduleTemplatesClickListener implements View.OnClickListener
{
	final RescheduleActivity activity;

	RescheduleTemplatesClickListener(RescheduleActivity rescheduleActivity)
	{
		activity = rescheduleActivity;
	}

	public void onClick(View view)
	{
		// Queries templates each time so the dialog opens only when at least one exists.
		List templates = activity.database.listTemplates(3);

		if(templates.size() > 0)
		{
			activity.showTemplateDialog();

		}
		else
		{
			Snackbar.make(activity.rootLayout, "No templates", Snackbar.LENGTH_SHORT).show();

		}

	}

}
