/*
 * Sends one scheduled message, then plans its next run. onStartCommand loads the message named by
 * the SS_MSG_ID extra and records a sent entry through createMessage. It sends the text to each
 * recipient through SmsManager, with callbacks aimed at the sent and delivered receivers, and may
 * post a notification. It then copies the stored send time into the day, month, year, hour and
 * minute fields, which the schedule methods read and advance; loadScheduleTime must therefore run
 * before scheduleRepeat. A repeating message gets a new alarm back to AlarmReceiver, a
 * non-repeating one is marked complete, and the service stops itself whether the run succeeds or
 * throws.
 */
package com.selnodex.esmsscheduler.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.selnodex.esmsscheduler.R;
import com.selnodex.esmsscheduler.SentDetailsActivity;
import com.selnodex.esmsscheduler.database.DatabaseHelper;
import com.selnodex.esmsscheduler.model.GroupSent;
import com.selnodex.esmsscheduler.model.ContactHelper;
import com.selnodex.esmsscheduler.model.Recipient;
import com.selnodex.esmsscheduler.model.ScheduledMessage;
import com.selnodex.esmsscheduler.model.DeliveryStatus;
import com.selnodex.esmsscheduler.model.SentMessage;
import com.selnodex.esmsscheduler.model.GroupScheduled;
import com.selnodex.esmsscheduler.receiver.AlarmReceiver;
import com.selnodex.esmsscheduler.receiver.SMSDeliveredReceiver;
import com.selnodex.esmsscheduler.receiver.SMSSentReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SendSMSService extends Service
{
	Context context;
	SharedPreferences preferences;
	DatabaseHelper database;
	/**
	 * Holds the message for the current run; it is set in onStartCommand and read by
	 * scheduleRepeat and the schedule methods.
	 */
	ScheduledMessage message;
	
	boolean deleteSent;
	int messageLimit;
	boolean deliveryReport;
	int confirmationTime;
	boolean notification;
	String ringtone;
	boolean vibrate;
	boolean ledBlink;
	int ledColor;
	int ledBlinkRate;
	int timeFormat;
	
	int messageId;
	/**
	 * Holds the current send time. It is loaded from the message, moved forward by the monthly and
	 * yearly methods, and overwritten by scheduleAlarm.
	 */
	int day, month, year, hour, minute;
	
	@Override
	public IBinder onBind(Intent intent)
	{
		// The service is only started, never bound, so it returns no binder.
		return null;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * Creates the sent history entry and returns its new row id. The recipients' delivery status
	 * rows and the notification are keyed to that id.
	 */
	public int createMessage(ScheduledMessage message)
	{
		SentMessage oldMessage = new SentMessage();
		oldMessage.setMsgId(message.getId());
		oldMessage.setMsgBody(message.getMsgBody());
		oldMessage.setStatus(1);
		
		Calendar calendar = Calendar.getInstance();
		// The sent entry is stamped with the moment of sending, not with the scheduled time.
		oldMessage.setScheduleDate(ContactHelper.formatFullDate(calendar));
		
		if(timeFormat == 12)
			oldMessage.setScheduleTime(ContactHelper.formatClock(calendar));
		else
			oldMessage.setScheduleTime(ContactHelper.formatTwentyFourHour(calendar));
		
		// The insert returns a long row id, which is narrowed to int for use in extras and request
		// codes.
		int oldId = (int) database.insertSentMessage(oldMessage);
		
		// Each group linked to the scheduled message is also linked to the new sent entry, so the
		// history keeps its groups.
		List recipients = database.listGroupScheduledByMessage(message.getId());
		for(int i = 0; i < recipients.size(); i++)
		{
	    	GroupScheduled group = (GroupScheduled) recipients.get(i);
	    	GroupSent groupSent = new GroupSent(group.getGroupId(), oldId);
			database.insertGroupSent(groupSent);
		}
		
		if(deleteSent)
		{
			List messages = database.listSentMessages(4);
			int numOfMessages = messages.size();
			// Trimming runs only when enabled and the count is over the limit. For example, 105
			// entries with the default limit of 100 give an excess of 5, and requeueSentMessages
			// receives 5.
			if(numOfMessages > messageLimit)
			{
				int excess = numOfMessages - messageLimit;
				database.requeueSentMessages(excess);
			}
		}
		
		return oldId;
	}
	
	public void scheduleRepeat()
	{
		// Repeat types 1 to 5 select hourly, daily, weekly, monthly or yearly. A repeating message
		// with any other type schedules nothing and is not marked complete.
		if(message.getIsRepeat() == 1)
		{
			int snoozeValue = message.getRepeatType();

			if(snoozeValue == 1)
				scheduleHourly();
			else if(snoozeValue == 2)
				scheduleDaily();
			else if(snoozeValue == 3)
				scheduleWeekly();
			else if(snoozeValue == 4)
				scheduleMonthly();
			else if(snoozeValue == 5)
				scheduleYearly();
		}
		else
		{
			database.completeScheduledMessage(message.getId());
		}
	}
	
	public void showSentNotification(int id)
    {
    	// The entry id serves as notification id and request code, so each sent message gets its
    	// own notification, showing that entry's body.
    	SentMessage sentMessage = database.getSentMessage(id);
    	String contentText = sentMessage.getMsgBody();
    	Intent intent = new Intent(context, SentDetailsActivity.class);
		intent.putExtra("SENT_MSG_ID", id);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The ringtone preference is parsed as a URI; its default is the string "Default".
		Uri uri = Uri.parse(ringtone);
		Notification.Builder builder = new Notification.Builder(context)
			.setContentTitle("Message sent")
			.setContentText(contentText)
			.setSmallIcon(R.mipmap.ic_status_bar_notification)
			.setSound(uri)
			.setContentIntent(pendingIntent);
		Notification notification = builder.build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// FLAG_SHOW_LIGHTS is always set, but the color and timing below are filled in only when
		// blinking is enabled.
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		if(vibrate)
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		if(ledBlink)
		{
			// Color indexes 0 to 6 come from preferences, and any unknown index falls back to
			// white.
			switch(ledColor)
			{
				case 0: notification.ledARGB = Color.WHITE; break;
				case 1: notification.ledARGB = Color.RED; break;
				case 2: notification.ledARGB = Color.GREEN; break;
				case 3: notification.ledARGB = Color.BLUE; break;
				case 4: notification.ledARGB = Color.YELLOW; break;
				case 5: notification.ledARGB = Color.CYAN; break;
				case 6: notification.ledARGB = Color.MAGENTA; break;
				default: notification.ledARGB = Color.WHITE; break;
			}
			
			// Each rate maps to on and off milliseconds. For example, rate 1 lights for 400 ms and
			// stays dark for 2000 ms, and unknown rates use 300/1000.
			switch(ledBlinkRate)
			{
				case 0: notification.ledOnMS = 300; notification.ledOffMS = 1000; break;
				case 1: notification.ledOnMS = 400; notification.ledOffMS = 2000; break;
				case 2: notification.ledOnMS = 300; notification.ledOffMS = 1200; break;
				case 3: notification.ledOnMS = 300; notification.ledOffMS = 300; break;
				default: notification.ledOnMS = 300; notification.ledOffMS = 1000; break;
			}
		}
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(id, notification);
    }
	
	/**
	 * Sets the next alarm for the message and writes the new send time back to its row. The row is
	 * reloaded by id, so the update starts from stored values rather than from the message field.
	 */
	public void scheduleAlarm(int id, Calendar calendar)
	{
		ScheduledMessage message = database.getScheduledMessage(id);
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra("MSG_ID", id);
		
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		// Messages that need confirmation fire early by the configured number of minutes
		if(message.getIsConfirm() == 100)
		{
			// Only a stored confirm value of 100 takes the early path, and it is saved as 1 by the
			// update at the end. With 5 minutes of lead time, the alarm fires 300000 ms before the
			// new time.
			message.setIsConfirm(1);
			alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() - (confirmationTime * 60 * 1000), pendingIntent);
		}
		else
		{
			alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
		}
		
		String date = ContactHelper.formatFullDate(calendar);
		String time;
		if(timeFormat == 12)
    		time = ContactHelper.formatClock(calendar);
    	else
    		time = ContactHelper.formatTwentyFourHour(calendar);
		
		Toast.makeText(context, "Next message will be sent at: " + "\nDate : " + date + "\nTime : " + time,
	    		Toast.LENGTH_LONG).show();
		
		// The fields are refreshed from the new calendar so they match the row written below.
		day = calendar.get(Calendar.DAY_OF_MONTH);
		month = calendar.get(Calendar.MONTH);
		year = calendar.get(Calendar.YEAR);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		
		message.setScheduleDate(ContactHelper.formatFullDate(calendar));
		if(timeFormat == 12)
			message.setScheduleTime(ContactHelper.formatClock(calendar));
		else
			message.setScheduleTime(ContactHelper.formatTwentyFourHour(calendar));
		
		message.setYear(year);
		message.setMonth(month);
		message.setDay(day);
		message.setHour(hour);
		message.setMinute(minute);
		// The date and time strings are saved together with the numeric fields, which the boot
		// receiver reads to rebuild this alarm.
		database.updateScheduledMessage(message);
	}
	
	/**
	 * Sends the body to one recipient, then records a delivery status row with status 0 for that
	 * recipient under the sent entry id.
	 */
	public void sendTextToRecipient(ScheduledMessage message, Recipient recipient, int newMessageId)
	{
		SmsManager smsManager = SmsManager.getDefault();
		int id = recipient.getId();
		String text = message.getMsgBody();
		String number = recipient.getNumber();
		
		// divideMessage splits the text into parts that each fit one SMS, and the two intent lists
		// hold one entry per part.
		ArrayList<String> smsBodyParts = smsManager.divideMessage(text);
		ArrayList<PendingIntent> sentPendingIntents = new ArrayList<PendingIntent>();
		ArrayList<PendingIntent> deliveredPendingIntents = new ArrayList<PendingIntent>();
		
		for(int i = 0; i < smsBodyParts.size(); i++)
		{
			Intent intent = new Intent(context, SMSSentReceiver.class);
	        intent.putExtra("MSG_ID", newMessageId);
	        intent.putExtra("RECIPIENT_ID", id);
			// Every part uses the recipient id as its request code with the same extras, so
			// getBroadcast returns the same PendingIntent for each part, and the receiver may run
			// once per part.
			sentPendingIntents.add(PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			
			if(deliveryReport)
			{
		        Intent deliveryIntent = new Intent(context, SMSDeliveredReceiver.class);
		        deliveryIntent.putExtra("MSG_ID", newMessageId);
		        deliveryIntent.putExtra("RECIPIENT_ID", id);
				deliveredPendingIntents.add(PendingIntent.getBroadcast(context, id, deliveryIntent, PendingIntent.FLAG_UPDATE_CURRENT));
			}
		}
		
		// Passing null instead of a list requests no delivery reports.
		if(deliveryReport)
	        smsManager.sendMultipartTextMessage(number, null, smsBodyParts, sentPendingIntents, deliveredPendingIntents);
		else
			smsManager.sendMultipartTextMessage(number, null, smsBodyParts, sentPendingIntents, null);
		
		// The receivers later look this row up by sent entry id and recipient id and change its
		// status.
		DeliveryStatus deliveryStatus = new DeliveryStatus();
		Calendar calendar = Calendar.getInstance();
		deliveryStatus.setSentMsgId(newMessageId);
		deliveryStatus.setRecipientId(id);
		deliveryStatus.setRecipientName(recipient.getName());
		deliveryStatus.setRecipientNumber(recipient.getNumber());
		deliveryStatus.setDate(ContactHelper.formatDate(calendar));
		deliveryStatus.setContactId(recipient.getContactId());
		
		if(timeFormat == 12)
			deliveryStatus.setTime(ContactHelper.formatClock(calendar));
		else
			deliveryStatus.setTime(ContactHelper.formatTwentyFourHour(calendar));
		
		deliveryStatus.setStatus(0);
		database.insertDeliveryStatus(deliveryStatus);
	}
	
	public void scheduleHourly()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day, hour, minute);
		long modifiedTime = calendar.getTimeInMillis();
		
		// Adds 60 * 60 * 1000 = 3,600,000 ms to the current send time.
		modifiedTime += (60 * 60 * 1000);
		Calendar newCalendar = Calendar.getInstance();
		newCalendar.setTimeInMillis(modifiedTime);
		scheduleAlarm(message.getId(), newCalendar);
	}
	
	public void scheduleDaily()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day, hour, minute);
		long modifiedTime = calendar.getTimeInMillis();
		
		// One day is 24 * 60 * 60 * 1000 = 86,400,000 ms.
		modifiedTime += (24 * 60 * 60 * 1000);
		Calendar newCalendar = Calendar.getInstance();
		newCalendar.setTimeInMillis(modifiedTime);
		scheduleAlarm(message.getId(), newCalendar);
	}
	
	public void scheduleWeekly()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day, hour, minute);
		long modifiedTime = calendar.getTimeInMillis();
		
		// The product, 604,800,000, fits in an int, so it does not overflow before being added to
		// the long.
		modifiedTime += (7 * 24 * 60 * 60 * 1000);
		Calendar newCalendar = Calendar.getInstance();
		newCalendar.setTimeInMillis(modifiedTime);
		scheduleAlarm(message.getId(), newCalendar);
	}
	
	public void scheduleMonthly()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day, hour, minute);
		
		// The month wraps from 11 to 0 and advances the year. Calendar is lenient by default, so
		// day 31 with month 3 rolls over to day 1 of month 4.
		month += 1;
		if(month > 11)
		{
			year += 1;
			month = 0;
		}

		calendar.set(year, month, day, hour, minute, 0);
		scheduleAlarm(message.getId(), calendar);
	}
	
	public void scheduleYearly()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day, hour, minute);
		// Under lenient Calendar, day 29 of month 1 in a year that is not a leap year becomes day
		// 1 of month 2.
		year += 1;
		calendar.set(year, month, day, hour, minute, 0);
		scheduleAlarm(message.getId(), calendar);
	}
	
	public void loadScheduleTime()
	{
		// Reads the values of the row as it was loaded before sending.
		day = message.getDay();
		month = message.getMonth();
		year = message.getYear();
		hour = message.getHour();
		minute = message.getMinute();
	}
	
	public void loadPreferences()
	{
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		deleteSent = preferences.getBoolean("pref_key_delete_sent_messages", false);
		// Numeric settings are kept as strings and parsed here. The defaults are a message limit
		// of 100, 5 confirmation minutes, LED color and rate 0, and time format 12.
		messageLimit = Integer.parseInt(preferences.getString("pref_key_msg_limit", "100"));
		deliveryReport = preferences.getBoolean("pref_key_msg_delivery_report", false);
		confirmationTime = Integer.parseInt(preferences.getString("pref_key_confirmation_time", "5"));
		notification = preferences.getBoolean("pref_key_notification", true);
		ringtone = preferences.getString("pref_key_notification_ringtone", "Default");
		vibrate = preferences.getBoolean("pref_key_notification_vibrate", false);
		ledBlink = preferences.getBoolean("pref_key_led_blink", true);
		ledColor = Integer.parseInt(preferences.getString("pref_key_led_color", "0"));
		ledBlinkRate = Integer.parseInt(preferences.getString("pref_key_led_blink_rate", "0"));
		timeFormat = Integer.parseInt(preferences.getString("pref_key_time_format", "12"));
	}
	
	public void shutDown()
	{
		// stopSelf ends the service once the single message of this start has been handled.
		stopSelf();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		context = this;
		database = new DatabaseHelper(context);
		loadPreferences();

		try
		{
	    	// A missing extra or row throws here or below, and the catch then stops the service.
	    	messageId = intent.getExtras().getInt("SS_MSG_ID");
	    	message = database.getScheduledMessage(messageId);
	    	
	    	int newMessageId = createMessage(message);
	    	List recipients = database.listRecipientsByMessage(messageId);
	    	
	    	for(int i = 0; i < recipients.size(); i++)
	    	{
	    		Recipient recipient = (Recipient) recipients.get(i);
	    		sendTextToRecipient(message, recipient, newMessageId);
	    	}
	    	
	    	if(notification)
	    		showSentNotification(newMessageId);
	    	
	    	loadScheduleTime();
	    	scheduleRepeat();
	    	shutDown();
		}
		catch(Exception e)
		{
			shutDown();
		}
		return START_STICKY;
	}
}
