/*
 * Checks EditScheduleActivity against messages that schedule() writes straight into the database.
 * Each test opens the editor for a stored id and checks what it loaded. It then changes text,
 * date, repeat, recipients or templates through the real views and dialogs. Finally it reads the
 * database and the shadow alarm manager to see what was saved. The recipient picker is answered by
 * hand, and at() builds the expected trigger times.
 */
package com.selnodex.esmsscheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.selnodex.esmsscheduler.database.DatabaseHelper;
import com.selnodex.esmsscheduler.model.Contact;
import com.selnodex.esmsscheduler.model.ContactGroup;
import com.selnodex.esmsscheduler.model.ContactHelper;
import com.selnodex.esmsscheduler.model.Template;
import com.selnodex.esmsscheduler.model.Recipient;
import com.selnodex.esmsscheduler.model.ScheduledMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EditScheduleTest {

    /** Stores an active message to one person the way CreateScheduleActivity does. */
    static int schedule(String text, int daysAhead, String name, String phone) {
        // The date is daysAhead days from now at 9:30. Seconds and milliseconds stay those of the
        // current time.
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DATE, daysAhead);
        when.set(Calendar.HOUR_OF_DAY, 9);
        when.set(Calendar.MINUTE, 30);
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        ScheduledMessage r = new ScheduledMessage();
        r.setMsgBody(text);
        // The schedule is stored both as formatted text and as separate fields, with the month in
        // Calendar's 0-based form.
        r.setScheduleDate(ContactHelper.formatFullDate(when));
        r.setScheduleTime(ContactHelper.formatClock(when));
        r.setStatus(1);
        r.setCreatedAt("created");
        r.setYear(when.get(Calendar.YEAR));
        r.setMonth(when.get(Calendar.MONTH));
        r.setDay(when.get(Calendar.DATE));
        r.setHour(9);
        r.setMinute(30);
        // The single recipient row points back at the new message through its id.
        int id = (int) db.insertScheduledMessage(r);
        Recipient recipient = new Recipient();
        recipient.setMsgId(id);
        recipient.setName(name);
        recipient.setNumber(phone);
        recipient.setContactId("7");
        db.insertRecipient(recipient);
        return id;
    }

    private EditScheduleActivity open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditScheduleActivity.class);
        intent.putExtra("MSG_ID", id);
        return Robolectric.buildActivity(EditScheduleActivity.class, intent).setup().get();
    }

    @Test
    public void editSavesTextDateRepeatAndRecipientAndMovesTheAlarm() {
        int id = schedule("Dentist at ten", 2, "Ann", "555 0101");
        EditScheduleActivity screen = open(id);
        DatabaseHelper db = new DatabaseHelper(screen);
        EditText body = (EditText) screen.findViewById(R.id.edit_body);
        assertEquals("Dentist at ten", body.getText().toString());
        // The date field shows the stored formatted date unchanged.
        assertEquals(db.getScheduledMessage(id).getScheduleDate(),
                ((TextView) screen.findViewById(R.id.txt_date_value)).getText().toString());
        assertEquals("Ann", ((TextView) screen.findViewById(R.id.text_recipients)).getText().toString());

        body.setText("Dentist at eleven");

        Calendar next = Calendar.getInstance();
        next.add(Calendar.DATE, 5);
        screen.findViewById(R.id.card_date).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Picks five days from today through the real date dialog.
        datePicker.updateDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DATE));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        screen.findViewById(R.id.card_repeat).performClick();
        AlertDialog repeat = (AlertDialog) ShadowDialog.getLatestDialog();
        repeat.getListView().performItemClick(null, 3, 3); // Weekly
        // Position 3 of the repeat list is stored below as repeat type 3 with the repeat flag set.
        assertEquals("Weekly", ((TextView) screen.findViewById(R.id.txt_repeat_value)).getText().toString());

        // The add card opens the picker with the current selection; it answers with Bob alone.
        screen.findViewById(R.id.card_btn_add_recipient).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(RecipientSelectionActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is handed the current selection, with Ann first.
        List<ContactGroup> current = pick.getExtras().getParcelableArrayList("SELECTED_RECIPIENTS");
        assertEquals("555 0101", current.get(0).getNumber());
        ContactGroup bob = new ContactGroup();
        bob.setName("Bob");
        bob.setNumber("555 0202");
        bob.setContactId("8");
        ArrayList<ContactGroup> chosen = new ArrayList<>();
        chosen.add(bob);
        Bundle result = new Bundle();
        result.putParcelableArrayList("SELECTED_RECIPIENTS", chosen);
        // The reply holds only Bob, so the selection is replaced, not extended.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtras(result));
        assertEquals("Bob", ((TextView) screen.findViewById(R.id.text_recipients)).getText().toString());

        shadowOf(screen).clickMenuItem(R.id.action_update);

        ScheduledMessage stored = db.getScheduledMessage(id);
        assertEquals("Dentist at eleven", stored.getMsgBody());
        assertEquals(ContactHelper.formatFullDate(next), stored.getScheduleDate());
        // The time was not edited, so the stored 9:30 carries over onto the new date.
        assertEquals(ContactHelper.formatClock(at(next, 9, 30)), stored.getScheduleTime());
        assertEquals(1, stored.getIsRepeat());
        assertEquals(3, stored.getRepeatType());
        List recipients = db.listRecipientsByMessage(id);
        assertEquals(1, recipients.size());
        assertEquals("Bob", ((Recipient) recipients.get(0)).getName());
        assertEquals("555 0202", ((Recipient) recipients.get(0)).getNumber());

        AlarmManager alarms = (AlarmManager) screen.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // Exactly one alarm is left, so saving replaced the earlier alarm instead of adding a
        // second one.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // at() zeroes seconds but keeps milliseconds, so the trigger is compared to the minute.
        // Dividing by 60000 turns milliseconds into whole minutes.
        assertEquals(at(next, 9, 30).getTimeInMillis() / 60000, alarm.getTriggerAtMs() / 60000);
        // -1 as the default keeps a missing extra from matching a real id.
        assertEquals(id, shadowOf(alarm.operation).getSavedIntent().getIntExtra("MSG_ID", -1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void templatePickAppendsAndSaveAsTemplateStoresTheCurrentText() {
        EditScheduleActivity screen = open(schedule("Hello", 1, "Ann", "555 0101"));
        DatabaseHelper db = new DatabaseHelper(screen);
        // The template expected first in the dialog's list.
        Template first = (Template) db.listTemplates(3).get(0);

        screen.findViewById(R.id.card_option_insert_template).performClick();
        // Lets the template dialog finish showing before its list is read.
        ShadowLooper.idleMainLooper();
        android.widget.ListView list = (android.widget.ListView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.list_templates);
        list.performItemClick(null, 0, 0);
        EditText body = (EditText) screen.findViewById(R.id.edit_body);
        // The template is added after a newline to the loaded "Hello".
        assertEquals("Hello\n" + first.getText(), body.getText().toString());

        body.setText("Typed after loading");
        screen.findViewById(R.id.card_option_save_as_template).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        List<String> texts = new ArrayList<>();
        for (Object t : db.listTemplates(1)) texts.add(((Template) t).getText());
        // The saved template is the text in the box when saving, not the text loaded with the
        // message.
        assertTrue(texts.contains("Typed after loading"));
    }

    @Test
    public void searchPickAddsTheContactUnderItsNameAndNumber() {
        EditScheduleActivity screen = open(schedule("Hello", 1, "Ann", "555 0101"));
        Contact carl = new Contact();
        carl.setId("12");
        carl.setDisplayName("Carl");
        carl.setPhoneNumber("555 0303");
        // Carl is put straight into the activity's contact list, and position 0 is expected to
        // resolve to him.
        screen.contactList.add(carl);
        screen.recipientSearch.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // Carl goes after Ann, who was loaded with the message.
        assertEquals("Ann, Carl", ((TextView) screen.findViewById(R.id.text_recipients)).getText().toString());
        ContactGroup added = (ContactGroup) screen.selectedRecipients.get(1);
        assertEquals("555 0303", added.getNumber());
        // The contact's id becomes the recipient's contact id, and its phone number becomes the
        // number.
        assertEquals("12", added.getContactId());
    }

    private static Calendar at(Calendar day, int hour, int minute) {
        // Cloned so the caller's calendar keeps its own time.
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        // Seconds are zeroed, while milliseconds keep the value of the calendar passed in.
        c.set(Calendar.SECOND, 0);
        return c;
    }
}
