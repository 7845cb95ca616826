/*
 * Handles the delivery-report broadcast for one recipient of a sent message. It reads the sent
 * message id and recipient id from the extras and checks the result code the platform set on the
 * broadcast. Only when delivery reports are enabled does it stamp that recipient's status as
 * delivered or failed and post a notification. Any exception, including missing extras, is caught
 * and dropped.
 */
package com.selnodex.esmsscheduler.receiver;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selnodex.esmsscheduler.R;
import com.selnodex.esmsscheduler.SentDetailsActivity;
import com.selnodex.esmsscheduler.database.DatabaseHelper;
import com.selnodex.esmsscheduler.model.ContactHelper;
import com.selnodex.esmsscheduler.model.Recipient;
import com.selnodex.esmsscheduler.model.DeliveryStatus;

import java.util.Calendar;

public class SMSDeliveredReceiver extends BroadcastReceiver
{
	Context context;
	SharedPreferences preferences;
	DatabaseHelper database;
	boolean reportEnabled;
	int timeFormat;
	
	public void loadPreferences()
	{
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		reportEnabled = preferences.getBoolean("pref_key_msg_delivery_report", false);
		// The format is stored as a string; "12" selects the 12-hour clock and any other number
		// the 24-hour form.
		timeFormat = Integer.parseInt(preferences.getString("pref_key_time_format", "12"));
	}
	
	/**
	 * Stamps the recipient's delivery status with the date, the time and the new status (0 sent,
	 * 1 delivered, 2 failed).
	 */
	public void updateMessageStatus(int messageId, int recipientId, int status)
	{
		// The row is found by the pair of sent message id and recipient id that SendSMSService put
		// in the extras when it sent the text.
		DeliveryStatus message = database.getDeliveryStatus(messageId, recipientId);
		
		Calendar calendar = Calendar.getInstance();
		message.setDate(ContactHelper.formatDate(calendar));
		
		if(timeFormat == 12)
			message.setTime(ContactHelper.formatClock(calendar));
		else
			message.setTime(ContactHelper.formatTwentyFourHour(calendar));
		
		message.setStatus(status);
		database.updateDeliveryStatus(message);
	}
	
	public void showDeliveryNotification(int messageId, int recipientId, boolean deliveryStatus)
	{
		String message;
		
		Recipient recipient = database.getRecipient(recipientId);
		String number;
		// A recipient whose name is "Unknown", compared ignoring case, is shown by number; anyone
		// else is shown by name.
		if(recipient.getName().equalsIgnoreCase("Unknown"))
			number = recipient.getNumber();
		else
			number = recipient.getName();
		
		if(deliveryStatus)
			message = "Message delivered to : " + number;
		else
			message = "Message not delivered : " + number;
		
    	Intent intent = new Intent(context, SentDetailsActivity.class);
		intent.putExtra("SENT_MSG_ID", messageId);
		// The sent message id serves as the request code and the extra, so tapping opens that
		// message's details, and FLAG_UPDATE_CURRENT refreshes the extra on an existing
		// PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, messageId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification.Builder builder = new Notification.Builder(context)
			.setContentTitle("Delivery report")
			.setContentText(message)
			.setSmallIcon(R.mipmap.ic_status_bar_notification)
			.setContentIntent(pendingIntent);
		Notification notification = builder.build();
		// Auto-cancel removes the notification once it is tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Because the id is fixed at -1, each new delivery report replaces the previous one in the
		// status bar instead of stacking beside it.
		notificationManager.notify(-1, notification);
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		this.context = context;
		database = new DatabaseHelper(this.context);
		
		try
		{
			loadPreferences();
	    	int messageId = intent.getExtras().getInt("MSG_ID");
	    	int recipientId = intent.getExtras().getInt("RECIPIENT_ID");
	    	// Result codes other than OK and CANCELED match no case and change nothing.
	    	switch(getResultCode())
	        {
	            case Activity.RESULT_OK:
	            	if(reportEnabled)
	            	{
		            	updateMessageStatus(messageId, recipientId, 1);
		            	showDeliveryNotification(messageId, recipientId, true);
	            	}
	                break;
	            case Activity.RESULT_CANCELED:
	            	if(reportEnabled)
	            	{
		            	updateMessageStatus(messageId, recipientId, 2);
		            	showDeliveryNotification(messageId, recipientId, false);
	            	}
	                break;                        
	        }
		}
		catch(Exception e)
		{
		}
	}
}
