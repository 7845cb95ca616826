/*
 * Loads one scheduled message from the database and shows it in a confirmation dialog listing its
 * recipients, body and time, optionally playing a sound when the dialog appears. onCreate applies
 * the theme, creates the theme and database helpers and reads preferences before it fetches the
 * message, because showConfirmationDialog depends on all of them. The dialog's two buttons get
 * listeners that receive this activity. scheduleAlarm registers a wake-up alarm delivered to
 * AlarmReceiver. The media player created for the sound is released in onDestroy.
 */
package com.selnodex.esmsscheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selnodex.esmsscheduler.database.DatabaseHelper;
import com.selnodex.esmsscheduler.model.ContactHelper;
import com.selnodex.esmsscheduler.model.Recipient;
import com.selnodex.esmsscheduler.model.ScheduledMessage;
import com.selnodex.esmsscheduler.ui.ThemeHelper;
import com.selnodex.esmsscheduler.receiver.AlarmReceiver;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

/**
 * Shows a non-cancelable dialog for the message id passed as CONF_MSG_ID; confirming schedules its
 * alarm and cancelling cancels it.
 */
public class ConfirmationDialogActivity extends AppCompatActivity {

    Context context;

    DatabaseHelper database;
    ScheduledMessage scheduledMessage;
    /**
     * Stays 0 until onCreate reads the extra.
     */
    int messageId = 0;
    ThemeHelper themeHelper;

    android.support.v7.app.AlertDialog.Builder dialogBuilder;
    android.support.v7.app.AlertDialog dialog;

    SharedPreferences preferences;
    boolean soundEnabled;
    String ringtoneUri;
    /**
     * 12 selects the 12-hour clock and any other value selects the 24-hour one.
     */
    int timeFormat;

    MediaPlayer mediaPlayer;

    public void scheduleAlarm(int mId, Calendar calendar) {

        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        alarmIntent.putExtra("MSG_ID", mId);

        // Using the message id as the request code gives each message its own PendingIntent. For
        // an id that is already scheduled, FLAG_UPDATE_CURRENT refreshes its extras and set
        // replaces the earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, mId,
                alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager manager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP fires at the calendar's wall-clock time and wakes the device if it is asleep.
        manager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

        String fullDate = ContactHelper.formatFullDate(calendar);
        String clock;
        if (timeFormat==12){
            clock = ContactHelper.formatClock(calendar);
        }else {
            clock = ContactHelper.formatTwentyFourHour(calendar);
        }

    }

    public void showConfirmationDialog() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.activity_confirmation_dialog, null);

        TextView txtRecipient = (TextView) view.findViewById(R.id.txt_recipient_c);
        TextView txtMessage = (TextView) view.findViewById(R.id.txt_message_c);
        TextView txtSchedule = (TextView) view.findViewById(R.id.txt_schedule_c);

        txtMessage.setText(scheduledMessage.getMsgBody());

        // Only the hour and minute matter here, for formatting the clock. The date shown comes
        // from getScheduleDate as text.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, scheduledMessage.getHour());
        calendar.set(Calendar.MINUTE, scheduledMessage.getMinute());

        if (timeFormat==12){
            txtSchedule.setText(scheduledMessage.getScheduleDate() + "  " + ContactHelper.formatClock(calendar));
        }else {
            txtSchedule.setText(scheduledMessage.getScheduleDate() + "  " + ContactHelper.formatTwentyFourHour(calendar));
        }

        StringBuilder names = new StringBuilder();

        List<Recipient> recipients = database.listRecipientsByMessage(scheduledMessage.getId());

        for (int i = 0; i < recipients.size(); i++) {

            Recipient recipient = recipients.get(i);

            // Unnamed recipients are shown by their number
            if (recipient.getName().equalsIgnoreCase("Unknown")) {
                names.append(recipient.getNumber());
            } else {
                names.append(recipient.getName());
            }

            // A separator follows every name but the last, so three recipients read as "A, B, C".
            if (i != recipients.size() - 1) {
                names.append(", ");
            }
        }

        txtRecipient.setText(names.toString());

        dialogBuilder = new android.support.v7.app.AlertDialog.Builder(context, themeHelper.getDialogTheme());
        dialogBuilder.setView(view);

        // Back presses and outside touches do not dismiss the dialog, so it closes only through
        // Confirm or Cancel.
        dialogBuilder.setCancelable(false);

        dialogBuilder.setPositiveButton("Confirm", new ConfirmationDialogListener(this));
        dialogBuilder.setNegativeButton("Cancel", new ConfirmationCancelListener(this));


        dialog = dialogBuilder.create();

        dialog.show();

        // The sound starts only after the dialog is on screen.
        if (soundEnabled)
            playConfirmationSound();

    }

    public void playConfirmationSound(){

        // The default "Default" is not a content URI, so setDataSource fails and the exceptions
        // are only printed; prepare then fails too, and the player is not started.
        Uri uri = Uri.parse(ringtoneUri);
        mediaPlayer = new MediaPlayer();
        // Routing the sound through the notification stream makes it follow the notification
        // volume.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
        mediaPlayer.setLooping(false);

        try {
            mediaPlayer.setDataSource(context, uri);
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } catch (SecurityException e1) {
            e1.printStackTrace();
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // prepare is synchronous and throws if no data source was set, and in that case start is
        // skipped.
        try {
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void applyTheme() {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String themeValue = sharedPreferences.getString("pref_key_theme", "0");

        switch (themeValue) {

            case "0":
                setTheme(R.style.AppTheme);
                break;
            case "1":
                setTheme(R.style.AppTheme_Dark);

                break;
            case "2":
                setTheme(R.style.AppTheme);
                break;
            default:
                break;
        }

    }

    public void loadPreferences(){

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        soundEnabled = preferences.getBoolean("pref_key_confirmation_sound", true);
        // The sound is on by default, and the ringtone defaults to the literal "Default".
        ringtoneUri = preferences.getString("pref_key_confirmation_sound_set", "Default");
        // The time format is stored as a string, so it is parsed here, and the default gives 12.
        timeFormat = Integer.parseInt(preferences.getString("pref_key_time_format", "12"));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // context must be set before applyTheme, which reads preferences through it.
        context = this;

        // The theme is applied before super.onCreate so that it is in place before any window is
        // created.
        applyTheme();

        super.onCreate(savedInstanceState);

        themeHelper = new ThemeHelper(context);

        database = new DatabaseHelper(context);

        loadPreferences();

        // A missing extras bundle, an absent message or any failure in building the dialog closes
        // the activity, which has nothing to show.
        try {
            // getInt yields 0 when the extras lack CONF_MSG_ID.
            messageId = getIntent().getExtras().getInt("CONF_MSG_ID");

            scheduledMessage = database.getScheduledMessage(messageId);
            showConfirmationDialog();
        } catch (Exception e) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mediaPlayer stays null when the sound was off or the dialog was never shown.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }


}
