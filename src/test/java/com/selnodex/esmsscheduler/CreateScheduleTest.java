/*
 * Runs CreateScheduleActivity against a one-contact phone book and the app's database. Recipients
 * come from the search box and from a simulated picker answer. Body, date, time and repeat are set
 * through the real dialogs, and the done item must store the message, its recipients and group
 * link, and set an alarm. Other tests check refused saves, the draft kept on back, and template
 * insert and save. answerPickerWithTeam is shared with DraftsTest.
 */
package com.selnodex.esmsscheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.selnodex.esmsscheduler.database.DatabaseHelper;
import com.selnodex.esmsscheduler.model.ContactGroup;
import com.selnodex.esmsscheduler.model.Template;
import com.selnodex.esmsscheduler.model.Recipient;
import com.selnodex.esmsscheduler.model.ScheduledMessage;
import com.selnodex.esmsscheduler.model.GroupScheduled;
import com.selnodex.esmsscheduler.receiver.AlarmReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CreateScheduleTest {

    private CreateScheduleActivity activity;
    private DatabaseHelper db;

    @Before
    public void compose() {
        // The row list is static and outlives each test, so it is emptied before Ann is added. The
        // provider is registered under the contacts authority so the activity's contact queries
        // reach it.
        GroupsTest.PhoneContacts.rows.clear();
        GroupsTest.PhoneContacts.rows.add(new Object[] {"7", "Ann", "555 0101", null});
        Robolectric.buildContentProvider(GroupsTest.PhoneContacts.class).create(ContactsContract.AUTHORITY);
        activity = Robolectric.buildActivity(CreateScheduleActivity.class).setup().get();
        db = new DatabaseHelper(activity);
    }

    private void pickAnnFromSearchBox() {
        // Calls the search box's item listener for position 0 with no parent or view. The phone
        // book holds only Ann, and the tests expect her number to be added.
        activity.recipientSearch.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    private void pickGroupInPicker() {
        activity.addRecipientCard.performClick();
        answerPickerWithTeam(activity);
    }

    /** Plays the recipient picker: the caller's recipients come back with the group Team (Bob) added. */
    static void answerPickerWithTeam(Activity caller) {
        // The caller started the picker for a result, with its current selection in the
        // SELECTED_RECIPIENTS extra.
        Intent picker = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(RecipientSelectionActivity.class.getName(), picker.getComponent().getClassName());

        ContactGroup member = new ContactGroup();
        member.setName("Bob");
        member.setNumber("555 0202");
        ContactGroup group = new ContactGroup();
        group.setType(1);
        group.setGroupId(3);
        group.setName("Team");
        group.setMembers(new ArrayList<>(Arrays.asList(member)));
        // The group is appended to the list the picker was given, so recipients chosen earlier
        // come back first and stay selected.
        ArrayList<ContactGroup> chosen = picker.getExtras().getParcelableArrayList("SELECTED_RECIPIENTS");
        chosen.add(group);
        Bundle result = new Bundle();
        result.putParcelableArrayList("SELECTED_RECIPIENTS", chosen);
        // Delivers the reply to the caller's onActivityResult as RESULT_OK for the picker's
        // request.
        shadowOf(caller).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtras(result));
    }

    @Test
    public void schedulesTheMessageToItsRecipientsAndSetsTheAlarm() {
        pickGroupInPicker();
        pickAnnFromSearchBox();
        // The group was picked first, so it leads the recipients text.
        assertEquals("Team, Ann", CreateScheduleActivity.recipientsText.getText().toString());
        activity.bodyEdit.setText("Hello");
        // "Hello" has 5 characters, shown against a limit of 160.
        assertEquals("5/160", activity.charCounter.getText().toString());

        activity.dateCard.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from 0, so this is 15 January 2030.
        date.updateDate(2030, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        activity.timeCard.performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        activity.repeatCard.performClick();
        // Position 2 of the repeat list is Daily. It is stored below as repeat type 2 with the
        // repeat flag set to 1.
        activity.repeatDialog.getListView().performItemClick(null, 2, 2);
        assertEquals("Daily", activity.repeatValue.getText().toString());

        shadowOf(activity).clickMenuItem(R.id.action_done);

        assertTrue(activity.isFinishing());
        List<?> active = db.listActiveScheduledMessages(6);
        assertEquals(1, active.size());
        ScheduledMessage message = (ScheduledMessage) active.get(0);
        assertEquals("Hello", message.getMsgBody());
        assertEquals(1, message.getIsRepeat());
        assertEquals(2, message.getRepeatType());
        List<String> numbers = new ArrayList<>();
        for (Object recipient : db.listRecipientsByMessage(message.getId())) {
            numbers.add(((Recipient) recipient).getNumber());
        }
        // Team's member Bob comes before Ann, matching the order of selection.
        assertEquals(Arrays.asList("555 0202", "555 0101"), numbers);
        assertEquals(3, ((GroupScheduled) db.listGroupScheduledByMessage(message.getId()).get(0)).getGroupId());

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.set(2030, 0, 15, 9, 30, 0);
        // The calendar keeps the current milliseconds after set(), so both times are compared in
        // whole seconds.
        assertEquals(at.getTimeInMillis() / 1000, alarm.triggerAtTime / 1000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        // The alarm's PendingIntent targets AlarmReceiver and carries the stored row's id. 0 is
        // only the default for a missing extra.
        assertEquals(message.getId(), fired.getIntExtra("MSG_ID", 0));
    }

    @Test
    public void schedulingWithoutRecipientOrTextIsRefused() {
        activity.bodyEdit.setText("Hello");
        // The first attempt has text but no recipient. The second has a recipient but an empty
        // body.
        shadowOf(activity).clickMenuItem(R.id.action_done);
        pickAnnFromSearchBox();
        activity.bodyEdit.setText("");
        shadowOf(activity).clickMenuItem(R.id.action_done);

        assertFalse(activity.isFinishing());
        assertTrue(db.listActiveScheduledMessages(6).isEmpty());
    }

    @Test
    public void leavingWithTextKeepsADraftOrOffersToDiscardIt() {
        activity.bodyEdit.setText("Later");
        // With text but no recipient, back asks whether to discard rather than leaving.
        activity.onBackPressed();
        assertTrue(activity.discardDialog.isShowing());
        assertFalse(activity.isFinishing());

        pickAnnFromSearchBox();
        activity.onBackPressed();
        // Once a recipient is also picked, back leaves at once and keeps the message as a draft
        // with status 0.
        assertTrue(activity.isFinishing());
        ScheduledMessage draft = (ScheduledMessage) db.listPendingScheduledMessages(6).get(0);
        assertEquals("Later", draft.getMsgBody());
        assertEquals(0, draft.getStatus());
    }

    @Test
    public void insertsATemplateAndSavesTheBodyAsOne() {
        activity.insertTemplateCard.performClick();
        Template first = (Template) activity.templateAdapter.getItem(0);
        ((ListView) activity.templateDialog.findViewById(R.id.list_templates)).performItemClick(null, 0, 0);
        // With an empty body, the template is inserted after a newline.
        assertEquals("\n" + first.getText(), activity.bodyEdit.getText().toString());

        activity.bodyEdit.setText("See you at noon");
        activity.saveTemplateCard.performClick();
        activity.saveTemplateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the save dialog posted before the templates are read back.
        ShadowLooper.idleMainLooper();
        List<String> texts = new ArrayList<>();
        for (Object template : db.listTemplates(1)) {
            texts.add(((Template) template).getText());
        }
        assertTrue(texts.contains("See you at noon"));
    }
}
