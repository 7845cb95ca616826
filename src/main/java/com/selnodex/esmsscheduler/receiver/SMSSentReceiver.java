/*
 * Handles the sent-result broadcast for one recipient of a sent message. After reading the ids
 * from the extras, it maps the result code: success stamps the recipient's status as 0, and each
 * of the four listed radio errors stamps it as 2 and shows a short toast naming the error. Other
 * codes change nothing. Exceptions, including missing extras, are logged under the SMSDEBUG tag
 * and otherwise ignored.
 */
package com.selnodex.esmsscheduler.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import com.selnodex.esmsscheduler.database.DatabaseHelper;
import com.selnodex.esmsscheduler.model.ContactHelper;
import com.selnodex.esmsscheduler.model.DeliveryStatus;

import java.util.Calendar;

public class SMSSentReceiver extends BroadcastReceiver
{
	Context context;
	SharedPreferences preferences;
	DatabaseHelper database;
	int timeFormat;
	
	public void loadPreferences()
	{
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// This runs inside the try in onReceive, so a non-numeric stored format ends up in the
		// logged catch.
		timeFormat = Integer.parseInt(preferences.getString("pref_key_time_format", "12"));
	}
	
	/**
	 * Stamps the recipient's delivery status with the date, the time and the new status, as the
	 * delivery receiver does.
	 */
	public void updateMessageStatus(int messageId, int recipientId, int status)
	{
		// The row must already exist; the service inserts it with status 0 right after handing the
		// text to SmsManager.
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
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.d("SMSDEBUG", "SMSSentReceiver :: onReceive called");
		this.context = context;
		database = new DatabaseHelper(this.context);
		
		try
		{
			loadPreferences();
	    	int messageId = intent.getExtras().getInt("MSG_ID");
	    	int recipientId = intent.getExtras().getInt("RECIPIENT_ID");
	    	// The service passes one sent intent per message part, so this receiver can run once
	    	// per part and restamp the same row each time.
	    	switch(getResultCode())
	        {
	            case Activity.RESULT_OK:
	            	Log.d("SMSDEBUG", "SMSSentReceiver :: RESULT_OK");
	            	updateMessageStatus(messageId, recipientId, 0);
	                break;
	            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
	            	Log.d("SMSDEBUG", "SMSSentReceiver :: RESULT_ERROR_GENERIC_FAILURE");
	            	updateMessageStatus(messageId, recipientId, 2);
	            	Toast.makeText(context, "Generic Failure", Toast.LENGTH_SHORT).show();
	                break;
	            case SmsManager.RESULT_ERROR_RADIO_OFF:
	            	Log.d("SMSDEBUG", "SMSSentReceiver :: RESULT_ERROR_RADIO_OFF");
	            	updateMessageStatus(messageId, recipientId, 2);
	            	Toast.makeText(context, "Radio off", Toast.LENGTH_SHORT).show();
	                break;
	            case SmsManager.RESULT_ERROR_NULL_PDU:
	            	Log.d("SMSDEBUG", "SMSSentReceiver :: RESULT_ERROR_NULL_PDU");
	            	updateMessageStatus(messageId, recipientId, 2);
	            	Toast.makeText(context, "Null PDU", Toast.LENGTH_SHORT).show();
	                break;
	            case SmsManager.RESULT_ERROR_NO_SERVICE:
	            	Log.d("SMSDEBUG", "SMSSentReceiver :: RESULT_ERROR_NO_SERVICE");
	                updateMessageStatus(messageId, recipientId, 2);
	                Toast.makeText(context, "No Service", Toast.LENGTH_SHORT).show();
	                break;
	        }
		}
		catch(Exception e)
		{
			Log.d("SMSDEBUG", "SMSSentReceiver :: Exception " + e);
		}
	}
}
