package com.selnodex.esmsscheduler;

import android.content.DialogInterface;
import android.widget.Toast;

import java.util.Calendar;

class ConfirmationDialogListener implements DialogInterface.OnClickListener
{
	final ConfirmationDialogActivity activity;

	ConfirmationDialogListener(ConfirmationDialogActivity confirmationdialogactivity)
	{
		activity = confirmationdialogactivity;
	}

	public void onClick(DialogInterface dialoginterface, int i)
	{

		Toast.makeText(activity.context,"Confirmed", Toast.LENGTH_SHORT).show();


		// Priority 100 marks the message confirmed; it is stored before the alarm is set, so the
		// saved record changes even if scheduling fails.
		activity.scheduledMessage.setIsConfirm(100);
		activity.database.updateScheduledMessage(activity.scheduledMessage);

		Calendar calendar = Calendar.getInstance();
		// Seconds and milliseconds stay from the current time; only year through minute come from
		// the message.
		calendar.set(activity.scheduledMessage.getYear(),
				activity.scheduledMessage.getMonth(),
				activity.scheduledMessage.getDay(),
				activity.scheduledMessage.getHour(),
				activity.scheduledMessage.getMinute());

		// The alarm is keyed by the message id.
		activity.scheduleAlarm(activity.scheduledMessage.getId(), calendar);

		activity.finish();

	}

}
