/*
 * Drives the screen that turns a stored sent message into a new scheduled one, under Robolectric.
 * Each test stores a sent record through SentMessagesTest.storeSent, opens RescheduleActivity with
 * that record's id as the SENT_MSG_ID extra, and then works its views, dialogs and menu. Results
 * are checked in the database, in the shadow AlarmManager and in whether the activity is
 * finishing. Contact suggestions come from GroupsTest.PhoneContacts, which openReschedule fills
 * with two phone contacts before it builds the screen.
 */
package com.selnodex.esmsscheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selnodex.esmsscheduler.database.DatabaseHelper;
import com.selnodex.esmsscheduler.model.Template;
import com.selnodex.esmsscheduler.model.Recipient;
import com.selnodex.esmsscheduler.model.ScheduledMessage;
import com.selnodex.esmsscheduler.model.SentMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RescheduleTest {

    /**
     * Built on the same application that storeSent and the activity use, so reads through this
     * helper see the rows they write.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final DatabaseHelper database = new DatabaseHelper(app);

    /** Opens the screen as the Sent list's "Re-schedule" option does. */
    private RescheduleActivity openReschedule(int sentId) {
        // The rows list is static and shared with other tests, so it is cleared before the two
        // contacts are added; otherwise rows left by an earlier test could turn up as suggestions.
        GroupsTest.PhoneContacts.rows.clear();
        // The third value of each row is the phone number, such as "+1 555-0142", which is later
        // found stored for Bob.
        GroupsTest.PhoneContacts.rows.add(new Object[] {"42", "Bob Stone", "+1 555-0142", null});
        GroupsTest.PhoneContacts.rows.add(new Object[] {"43", "Carla Diaz", "+1 555-0143", null});
        // Registered under the contacts authority before the activity is built, so the screen's
        // contact queries are answered from these rows.
        Robolectric.buildContentProvider(GroupsTest.PhoneContacts.class).create(ContactsContract.AUTHORITY);
        Intent intent = new Intent(app, RescheduleActivity.class).putExtra("SENT_MSG_ID", sentId);
        // setup() takes the activity through create, start and resume, so its views and menu exist
        // before anything is clicked.
        return Robolectric.buildActivity(RescheduleActivity.class, intent).setup().get();
    }

    private List<ScheduledMessage> activeMessages() {
        List<ScheduledMessage> messages = new ArrayList<>();
        // The helper's list is read as plain Objects here, so each element is cast to
        // ScheduledMessage.
        for (Object message : database.listActiveScheduledMessages(1)) {
            messages.add((ScheduledMessage) message);
        }
        return messages;
    }

    @Test
    public void screenBuiltWithoutAdsStartsAgainAfterAdsComeBack() {
        int sentId = SentMessagesTest.storeSent("Dinner at eight", "7:05 PM", "Ann Lee", "5550101", "7");
        // commit() writes the flag at once, so it is already stored when setup() builds the
        // activity.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_key_remove_ads", true).commit();
        ActivityController<RescheduleActivity> screen = Robolectric.buildActivity(RescheduleActivity.class,
                new Intent(app, RescheduleActivity.class).putExtra("SENT_MSG_ID", sentId)).setup();

        // The test passes only if the activity is still not finishing after
        // GroupsTest.bringBackAds has acted on its controller.
        GroupsTest.bringBackAds(screen);
        assertFalse(screen.get().isFinishing());
    }

    @Test
    public void rescheduleMakesANewActiveMessageWithAnAlarm() {
        int sentId = SentMessagesTest.storeSent("Dinner at eight", "7:05 PM", "Ann Lee", "5550101", "7");
        RescheduleActivity reschedule = openReschedule(sentId);
        ((EditText) reschedule.findViewById(R.id.edit_body)).setText("Dinner at eight, bring wine");
        // The counter shows body length over 160: "Dinner at eight, bring wine" has 27 characters,
        // giving "27/160".
        assertEquals("27/160", ((TextView) reschedule.findViewById(R.id.text_char_counter)).getText().toString());

        // Next year keeps the chosen date in the future whatever day the test runs.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        reschedule.findViewById(R.id.card_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, Calendar.MARCH, 14);
        // The date reaches the screen only through the positive button; updateDate alone just
        // moves the picker.
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        reschedule.findViewById(R.id.card_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();

        AutoCompleteTextView search = (AutoCompleteTextView) reschedule.findViewById(R.id.search_recipients);
        search.setText("Bob");
        // Lets the text view's filter finish on the main looper, so the suggestion list holds Bob
        // Stone before position 0 is clicked.
        ShadowLooper.idleMainLooper();
        // The listener is called directly with position 0, the only match for "Bob"; the name is
        // appended after the original recipient, Ann Lee.
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("Ann Lee, Bob Stone", ((TextView) reschedule.findViewById(R.id.text_recipients)).getText().toString());

        // The update item stores the new message; the screen finishing shows it was accepted.
        shadowOf(reschedule).clickMenuItem(R.id.action_update);
        assertTrue(reschedule.isFinishing());

        List<ScheduledMessage> active = activeMessages();
        assertEquals(1, active.size());
        ScheduledMessage message = active.get(0);
        assertEquals("Dinner at eight, bring wine", message.getMsgBody());
        List<String> recipients = new ArrayList<>();
        for (Object recipient : database.listRecipientsByMessage(message.getId())) {
            recipients.add(((Recipient) recipient).getName() + " " + ((Recipient) recipient).getNumber());
        }
        // Bob is stored with the number from the contact row, "+1 555-0142", while Ann keeps
        // "5550101" from the sent record.
        assertEquals("[Ann Lee 5550101, Bob Stone +1 555-0142]", recipients.toString());

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        Calendar expected = Calendar.getInstance();
        expected.set(year, Calendar.MARCH, 14, 9, 30, 0);
        // set() keeps the current milliseconds in expected, so both times are cut to whole seconds
        // before they are compared.
        assertEquals(expected.getTimeInMillis() / 1000, alarm.triggerAtTime / 1000);
        // The alarm's broadcast carries the new message's id as MSG_ID, tying the alarm to that
        // row.
        assertEquals(message.getId(), shadowOf(alarm.operation).getSavedIntent().getIntExtra("MSG_ID", -1));

        // The sent record keeps status 1 and its original body; the edited text went only into the
        // new scheduled message.
        SentMessage sent = database.getSentMessage(sentId);
        assertEquals(1, sent.getStatus());
        assertEquals("Dinner at eight", sent.getMsgBody());
    }

    @Test
    public void rescheduleWithEveryRecipientRemovedIsRefused() {
        int sentId = SentMessagesTest.storeSent("Dinner at eight", "7:05 PM", "Ann Lee", "5550101", "7");
        RescheduleActivity reschedule = openReschedule(sentId);

        // The sent record has a single recipient, so deleting row 0 leaves the list empty.
        reschedule.findViewById(R.id.card_btn_manage_recipients).performClick();
        ListView recipients = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_recipients);
        // A ListView in a dialog has no child views until it is laid out; populateItems creates
        // them so getChildAt(0) returns a row.
        shadowOf(recipients).populateItems();
        recipients.getChildAt(0).findViewById(R.id.btn_action_delete).performClick();
        assertEquals(View.GONE, reschedule.findViewById(R.id.layout_recipient_edit).getVisibility());

        // The screen stays open and no active message is stored, so an update without recipients
        // is refused.
        shadowOf(reschedule).clickMenuItem(R.id.action_update);
        assertFalse(reschedule.isFinishing());
        assertEquals(0, activeMessages().size());
    }

    @Test
    public void bodyIsSavedAsTemplate() {
        int sentId = SentMessagesTest.storeSent("Dinner at eight", "7:05 PM", "Ann Lee", "5550101", "7");
        RescheduleActivity reschedule = openReschedule(sentId);

        // The confirm dialog's positive button saves the body, still "Dinner at eight" because the
        // test never edits it.
        reschedule.findViewById(R.id.card_option_save_as_template).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        List<String> texts = new ArrayList<>();
        for (Object template : database.listTemplates(1)) {
            texts.add(((Template) template).getText());
        }
        // contains rather than equality, because the template list may hold other entries as well.
        assertTrue(texts.contains("Dinner at eight"));
    }
}
