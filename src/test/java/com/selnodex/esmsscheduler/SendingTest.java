/*
 * Follows a scheduled message from its alarm to the SMS service and back: the broadcast to
 * AlarmReceiver, the SendSMSService it starts, the sent record with one delivery row per
 * recipient, the next alarm of a repeating message, sent and delivery reports, boot, the
 * confirmation dialog and the notification that opens the details. SmsManager sends through a
 * proxy ISms service registered before each test, and the shadow SmsManager keeps the last
 * multipart message with its sent and delivery PendingIntents, which answer() fires with a result
 * code. Tests call alarmFor and then runStartedService, because the broadcast only records the
 * service as started and it is then built and started here. Every schedule() call stores the same
 * 10 May 2030 09:30 message to Ann and Bob.
 */
package com.selnodex.esmsscheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IInterface;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsManager;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.selnodex.esmsscheduler.database.DatabaseHelper;
import com.selnodex.esmsscheduler.model.Recipient;
import com.selnodex.esmsscheduler.model.ScheduledMessage;
import com.selnodex.esmsscheduler.model.DeliveryStatus;
import com.selnodex.esmsscheduler.model.SentMessage;
import com.selnodex.esmsscheduler.receiver.AlarmReceiver;
import com.selnodex.esmsscheduler.service.SendSMSService;

import java.lang.reflect.Proxy;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class SendingTest {

    private Application app;
    private DatabaseHelper database;
    /**
     * A shadow of the application's AlarmManager, read by the tests to see which alarms are set.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void registerThePhonesSmsService() {
        app = RuntimeEnvironment.getApplication();
        database = new DatabaseHelper(app);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        registerSmsService();
    }

    /** Stands in for the phone's SMS service, so SmsManager sends without a radio. */
    static void registerSmsService() {
        // asBinder hands back this Binder, so the framework can treat the proxy as a service
        // behind it.
        final Binder binder = new Binder();
        // The proxy implements both ISms and IInterface so it can be attached to the binder and
        // registered.
        Object sms = Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[] {ISms.class, IInterface.class},
                (proxy, method, args) -> {
                    // Any method other than asBinder only returns a default value and records
                    // nothing.
                    if (method.getName().equals("asBinder")) return binder;
                    Class<?> r = method.getReturnType();
                    // A proxy handler that returns null for a method declared to return int,
                    // boolean or long throws NullPointerException on unboxing, so those get 0,
                    // false and 0L; all other return types get null.
                    return r == int.class ? 0 : r == boolean.class ? false : r == long.class ? 0L : null;
                });
        // attachInterface makes queryLocalInterface on this binder return the proxy, so calls
        // reach the handler directly.
        binder.attachInterface((IInterface) sms, "com.android.internal.telephony.ISms");
        // Registered under the name "isms", the service SmsManager looks up.
        ShadowServiceManager.addBinderService("isms", ISms.class, (IInterface) sms);
    }

    /** A scheduled message for 10 May 2030, 09:30, to Ann and Bob. */
    private int schedule(int repeat, int repeatType, int confirm) {
        ScheduledMessage message = new ScheduledMessage();
        message.setMsgBody("Meeting moved to ten");
        message.setScheduleDate("10 May 2030");
        message.setScheduleTime("9:30 AM");
        message.setIsRepeat(repeat);
        message.setRepeatType(repeatType);
        message.setIsConfirm(confirm);
        message.setStatus(1);
        // The numeric fields must match the date and time strings; the alarms in these tests are
        // expected at 10 May 2030, 09:30, which is where these numbers point.
        message.setYear(2030);
        message.setMonth(Calendar.MAY);
        message.setDay(10);
        message.setHour(9);
        message.setMinute(30);
        // The helper returns a long row id; it is narrowed to the int used as MSG_ID.
        int id = (int) database.insertScheduledMessage(message);
        // Ann is added before Bob, and that order makes Bob the last one sent to.
        addRecipient(id, "Ann", "5550101");
        addRecipient(id, "Bob", "5550102");
        return id;
    }

    private void addRecipient(int messageId, String name, String number) {
        Recipient recipient = new Recipient();
        recipient.setMsgId(messageId);
        recipient.setName(name);
        recipient.setNumber(number);
        // The contact id is the lower-case name: "ann" and "bob".
        recipient.setContactId(name.toLowerCase());
        database.insertRecipient(recipient);
    }

    private void alarmFor(int id) {
        // Delivers the broadcast an alarm would, straight to AlarmReceiver with the message id,
        // then idles so the receiver runs.
        app.sendBroadcast(new Intent(app, AlarmReceiver.class).putExtra("MSG_ID", id));
        ShadowLooper.idleMainLooper();
    }

    /** Runs the service the alarm receiver started, as the system would. */
    private void runStartedService() {
        // The receiver only asks for the service; Robolectric records the intent without running
        // it, so it is taken from the application here.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SendSMSService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) passes flags 0 and start id 1; idling then lets work posted to the
        // main looper finish.
        Robolectric.buildService(SendSMSService.class, started).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
    }

    private ShadowSmsManager.TextMultipartParams lastSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
    }

    private int sentId() {
        // Asserting exactly one sent record makes any test that sends twice fail here.
        List sent = database.listSentMessages(4);
        assertEquals(1, sent.size());
        return ((SentMessage) sent.get(0)).getId();
    }

    private int statusOf(String name) {
        // Rows are matched by recipient name; no match throws an AssertionError naming the
        // recipient.
        for (Object row : database.listDeliveryStatuses(sentId())) {
            if (((DeliveryStatus) row).getRecipientName().equals(name)) return ((DeliveryStatus) row).getStatus();
        }
        throw new AssertionError("no row for " + name);
    }

    private void answer(PendingIntent report, int resultCode) throws Exception {
        // Firing the report PendingIntent with a result code plays the part of the radio's answer;
        // idling runs the code that updates the row.
        report.send(app, resultCode, null);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void alarmSendsToEveryRecipientAndCompletesAOneTimeMessage() {
        int id = schedule(0, 0, 0);
        alarmFor(id);
        runStartedService();

        // Bob is sent last; one delivery row per recipient shows Ann was sent before him.
        assertEquals("5550102", lastSms().getDestinationAddress());
        // The parts are joined because SmsManager delivers text as parts; this short body gives
        // back the whole text.
        assertEquals("Meeting moved to ten", String.join("", lastSms().getParts()));
        assertEquals("Meeting moved to ten", database.getSentMessage(sentId()).getMsgBody());
        List rows = database.listDeliveryStatuses(sentId());
        assertEquals(2, rows.size());
        // Both rows are still at 0, as no report has been answered.
        assertEquals(0, statusOf("Ann"));
        assertEquals(0, statusOf("Bob"));
        // A one-time message moves from status 1 to 2 and leaves no alarm behind.
        assertEquals(2, database.getScheduledMessage(id).getStatus());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void repeatingMessageGetsItsNextAlarm() {
        // Repeat type 2 gives the next alarm one day later, 11 May 2030 at 09:30.
        int id = schedule(1, 2, 0);
        alarmFor(id);
        runStartedService();

        Calendar next = Calendar.getInstance();
        next.set(2030, Calendar.MAY, 11, 9, 30);
        // Calendar.set leaves the current seconds and milliseconds, so both times are compared in
        // whole minutes.
        assertEquals(next.getTimeInMillis() / 60000, alarms.getNextScheduledAlarm().triggerAtTime / 60000);
        ScheduledMessage stored = database.getScheduledMessage(id);
        assertEquals(1, stored.getStatus());
        // The stored message keeps status 1 and its day moves from 10 to 11.
        assertEquals(11, stored.getDay());
    }

    @Test
    public void failedSendMarksThatRecipientFailed() throws Exception {
        alarmFor(schedule(0, 0, 0));
        runStartedService();

        // Index 0 of the last message's sent intents is Bob's report; a generic failure sets Bob's
        // row to 2 while Ann's stays 0.
        answer(lastSms().getSentIntents().get(0), SmsManager.RESULT_ERROR_GENERIC_FAILURE);

        assertEquals(2, statusOf("Bob"));
        assertEquals(0, statusOf("Ann"));
    }

    @Test
    public void deliveryReportMarksThatRecipientDelivered() throws Exception {
        // With delivery reports on, the last message carries delivery intents that can be
        // answered.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_key_msg_delivery_report", true).commit();
        alarmFor(schedule(0, 0, 0));
        runStartedService();

        answer(lastSms().getDeliveryIntents().get(0), Activity.RESULT_OK);

        assertEquals(1, statusOf("Bob"));
        // The delivery notification is read under id -1.
        assertEquals("Message delivered to : Bob",
                shadowOf(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                        .getNotification(-1)).getContentText());
    }

    @Test
    public void bootSetsTheAlarmOfEveryActiveMessageAgain() {
        int plain = schedule(0, 0, 0);
        int confirmed = schedule(0, 0, 1);
        // The third message is cancelled, so only two alarms may come back after boot.
        database.cancelScheduledMessage(schedule(0, 0, 0));

        // Sends the boot broadcast the system would send after a restart; idling lets the receiver
        // set the alarms.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();

        Calendar at = Calendar.getInstance();
        at.set(2030, Calendar.MAY, 10, 9, 30);
        List<ShadowAlarmManager.ScheduledAlarm> set = alarms.getScheduledAlarms();
        assertEquals(2, set.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : set) {
            int id = shadowOf(alarm.operation).getSavedIntent().getIntExtra("MSG_ID", -1);
            // A message to confirm fires five minutes early, so the question comes before the time.
            long expected = at.getTimeInMillis() / 60000 - (id == confirmed ? 5 : 0);
            assertTrue(id == plain || id == confirmed);
            assertEquals(expected, alarm.triggerAtTime / 60000);
        }
    }

    private ConfirmationDialogActivity openConfirmation(int id) {
        alarmFor(id);
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(ConfirmationDialogActivity.class.getName(), asked.getComponent().getClassName());
        // A message to confirm starts ConfirmationDialogActivity and no sending service.
        assertNull(shadowOf(app).getNextStartedService());
        ConfirmationDialogActivity activity = Robolectric.buildActivity(ConfirmationDialogActivity.class, asked).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog names the recipients joined with ", ".
        assertEquals("Ann, Bob", ((TextView) dialog.findViewById(R.id.txt_recipient_c)).getText().toString());
        return activity;
    }

    @Test
    public void confirmedMessageIsSentAtItsTime() {
        int id = schedule(0, 0, 1);
        ConfirmationDialogActivity activity = openConfirmation(id);
        // The confirmation sound preference is unset here, and a media player is present.
        assertNotNull(activity.mediaPlayer);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting finishes the activity and leaves an alarm, which is fired next as the system
        // would at the message's time.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());

        // peekNextScheduledAlarm reads the alarm without removing it; fireAlarm sends its
        // PendingIntent, which starts the service.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        ShadowLooper.idleMainLooper();
        runStartedService();
        assertEquals("5550102", lastSms().getDestinationAddress());
        assertEquals(2, database.getScheduledMessage(id).getStatus());
    }

    @Test
    public void cancelledConfirmationCancelsTheMessageWithoutSound() {
        // With the confirmation sound turned off no media player is created.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_key_confirmation_sound", false).commit();
        int id = schedule(0, 0, 1);
        ConfirmationDialogActivity activity = openConfirmation(id);
        assertNull(activity.mediaPlayer);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Cancelling sets status 3, clears the alarm and sends nothing.
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertEquals(3, database.getScheduledMessage(id).getStatus());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(database.listSentMessages(4).isEmpty());
    }

    @Test
    public void sentNotificationOpensTheDetailsWithEachRecipientsStatus() throws Exception {
        alarmFor(schedule(0, 0, 0));
        runStartedService();
        // Bob's sent report is answered with no service, so his row turns failed while Ann's keeps
        // its first value.
        answer(lastSms().getSentIntents().get(0), SmsManager.RESULT_ERROR_NO_SERVICE);

        // The sent notification is posted under the sent record's id.
        Notification sent = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(sentId());
        // The notification's content intent is used as the launch intent of the details screen, as
        // a tap on it would.
        Intent open = shadowOf(sent.contentIntent).getSavedIntent();
        SentDetailsActivity details = Robolectric.buildActivity(SentDetailsActivity.class, open).setup().get();

        assertEquals("Meeting moved to ten", ((TextView) details.findViewById(R.id.text_message)).getText().toString());
        ListView list = (ListView) details.findViewById(R.id.list_delivery_status);
        assertEquals(2, list.getChildCount());
        assertEquals("Ann", ((TextView) list.getChildAt(0).findViewById(R.id.text_primary_name)).getText().toString());
        // Ann, whose report was never answered, reads SENT; Bob, after the failure, reads FAILED.
        assertEquals("SENT", ((TextView) list.getChildAt(0).findViewById(R.id.text_status)).getText().toString());
        assertEquals("Bob", ((TextView) list.getChildAt(1).findViewById(R.id.text_primary_name)).getText().toString());
        assertEquals("FAILED", ((TextView) list.getChildAt(1).findViewById(R.id.text_status)).getText().toString());
    }
}
