/*
 * Turns a scheduled-message alarm into an action. It loads the message whose id came with the
 * alarm and, if that message needs confirmation, opens the confirmation screen; otherwise it
 * starts the sending service with the same id.
 */
package com.selnodex.esmsscheduler.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnodex.esmsscheduler.ConfirmationDialogActivity;
import com.selnodex.esmsscheduler.database.DatabaseHelper;
import com.selnodex.esmsscheduler.model.ScheduledMessage;
import com.selnodex.esmsscheduler.service.SendSMSService;

public class AlarmReceiver extends BroadcastReceiver
{
	Context context;
	DatabaseHelper database;
	ScheduledMessage message;

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		this.context = context;
		database = new DatabaseHelper(this.context);
		try
		{
			// An absent extra gives -1. Any exception from the lookup or the dispatch is caught
			// below, and the alarm then ends with no action.
			int messageId = intent.getIntExtra("MSG_ID", -1);
			message = database.getScheduledMessage(messageId);
				
			if(message.getIsConfirm() == 1)
			{
				Intent confirmIntent = new Intent(this.context, ConfirmationDialogActivity.class);
	        	confirmIntent.putExtra("CONF_MSG_ID", messageId);
	        	// NEW_TASK is required because the activity is started from a receiver's context
	        	// rather than from an activity.
	        	confirmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        	this.context.startActivity(confirmIntent);
			}
			else
			{
				Intent serviceIntent = new Intent(this.context, SendSMSService.class);
				serviceIntent.putExtra("SS_MSG_ID", messageId);
				this.context.startService(serviceIntent);
			}
		}
		catch(Exception e)
		{
		}
	}
}
