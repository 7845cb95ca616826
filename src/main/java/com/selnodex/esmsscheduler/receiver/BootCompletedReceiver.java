/*
 * After the device boots, re-creates alarms for the stored active messages, because alarms set
 * through AlarmManager do not survive a reboot. Preferences are loaded first because scheduleAlarm
 * uses the confirmation lead time. Each listed message is then passed to scheduleAlarm, which
 * points its alarm back at AlarmReceiver with the message id.
 */
package com.selnodex.esmsscheduler.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selnodex.esmsscheduler.database.DatabaseHelper;
import com.selnodex.esmsscheduler.model.ScheduledMessage;

import java.util.Calendar;
import java.util.List;

public class BootCompletedReceiver extends BroadcastReceiver
{
	Context context;
	SharedPreferences preferences;
	DatabaseHelper database;
	List messages;
	int confirmationTime;
	
	public void loadPreferences()
	{
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// The lead time is stored as a string of minutes and parsed here; the default is 5.
		confirmationTime = Integer.parseInt(preferences.getString("pref_key_confirmation_time", "5"));
	}
	
	public void scheduleAlarm(ScheduledMessage message)
	{
		int id = message.getId();
		Calendar calendar = Calendar.getInstance();
		// Calendar.set reads the month as zero-based, so the stored month must already be in that
		// form; seconds are set to zero.
		calendar.set(message.getYear(), message.getMonth(), message.getDay(), message.getHour(), message.getMinute(), 0);
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra("MSG_ID", id);
		
		// The message id is the request code, so each message owns one PendingIntent, and
		// scheduling it again replaces that message's alarm instead of adding a second one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// With the default of 5 minutes, a confirmed message's alarm goes off 5 * 60 * 1000 =
		// 300000 ms before its send time.
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		// Messages that need confirmation fire early by the configured number of minutes
		if(message.getIsConfirm() == 1)
			alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() - (confirmationTime * 60 * 1000), pendingIntent);
		else
			alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
    {
		this.context = context;
		database = new DatabaseHelper(this.context);
		loadPreferences();

		messages = database.listActiveScheduledMessages(4);
		
		for(int i = 0; i < messages.size(); i++)
			scheduleAlarm((ScheduledMessage) messages.get(i));
    }
}
