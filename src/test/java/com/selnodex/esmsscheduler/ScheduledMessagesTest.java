/*
 * Exercises the list of scheduled messages inside a host activity: which messages appear, what
 * each row shows, search, a sort order that survives a rebuild, tapping to edit, and the
 * long-press options Delete and Send now. Messages are made with EditScheduleTest.schedule and
 * changed through the DatabaseHelper, then show() puts a fresh ScheduledMessagesFragment into the
 * host and the tests read the rows of its RecyclerView. startHost runs first, building the host
 * and filling the static compose button before any fragment is shown. Outcomes are read from the
 * database, the shadow AlarmManager, the shadow SmsManager and the latest toast.
 */
package com.selnodex.esmsscheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.telephony.SmsManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.selnodex.esmsscheduler.database.DatabaseHelper;
import com.selnodex.esmsscheduler.model.Group;
import com.selnodex.esmsscheduler.model.GroupMember;
import com.selnodex.esmsscheduler.model.ScheduledMessage;
import com.selnodex.esmsscheduler.model.DeliveryStatus;
import com.selnodex.esmsscheduler.model.SentMessage;
import com.selnodex.esmsscheduler.model.GroupScheduled;
import com.selnodex.esmsscheduler.receiver.AlarmReceiver;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScheduledMessagesTest {

    /**
     * Rebuilt before each test and reused by every show() in it, so a second show() lands in the
     * same activity and toolbar.
     */
    private ActivityController<FragmentHostActivity> host;
    private ScheduledMessagesFragment fragment;
    private DatabaseHelper db;

    @Before
    public void startHost() {
        host = Robolectric.buildActivity(FragmentHostActivity.class).setup();
        // The compose button belongs to MessagesTabsFragment, which hosts this list in the app.
        MessagesTabsFragment.composeButton = new FloatingActionButton(host.get());
        // Uses the host's context, so the rows it writes are the ones the fragment lists.
        db = new DatabaseHelper(host.get());
    }

    private void show() {
        // A new fragment each time reads the stored rows and sort preference afresh, which the
        // sort check relies on.
        fragment = new ScheduledMessagesFragment();
        // replace, not add, so a second call swaps the old list out instead of stacking two;
        // commitNow attaches it before the method goes on.
        host.get().getSupportFragmentManager().beginTransaction()
                .replace(host.get().containerId, fragment).commitNow();
        // Runs work posted to the main looper, so the rows are laid out before they are counted or
        // read.
        ShadowLooper.idleMainLooper();
    }

    private RecyclerView list() {
        return (RecyclerView) fragment.getView().findViewById(R.id.recycler_list_scheduled_messages);
    }

    private String text(int row, int id) {
        // Children are the laid-out rows in display order, so row 0 is the top of the list.
        return ((TextView) list().getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Long-presses the first row and picks an option, then presses the confirmation's positive button. */
    private void chooseAndConfirm(int option) {
        // The option is picked by its position; the click opens a confirmation dialog, which then
        // becomes the latest dialog whose positive button is pressed.
        list().getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, option, option);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listShowsActiveMessagesSearchNarrowsSortIsKeptAndTapOpensTheEditor() {
        int dentist = EditScheduleTest.schedule("Dentist at ten", 2, "Ann", "555 0101");
        int gym = EditScheduleTest.schedule("Gym class", 3, "Bob", "555 0202");
        ScheduledMessage weekly = db.getScheduledMessage(gym);
        // Making Gym repeat with repeat type 3 makes its row show "W", while Dentist, not
        // repeating, shows "N".
        weekly.setIsRepeat(1);
        weekly.setRepeatType(3);
        db.updateScheduledMessage(weekly);
        // A cancelled message must not be listed, which the count of two checks.
        db.cancelScheduledMessage(EditScheduleTest.schedule("Called off", 1, "Cy", "555 0303"));
        show();

        assertEquals(2, list().getChildCount()); // newest first by default
        assertEquals("Bob", text(0, R.id.text_primary_recipients));
        assertEquals("Gym class", text(0, R.id.text_secondary_message));
        // The date is whatever schedule() stored, so it is read back rather than written out.
        assertEquals(weekly.getScheduleDate(), text(0, R.id.text_scheduled_date));
        assertEquals("9:30 AM", text(0, R.id.text_scheduled_time));
        assertEquals("W", text(0, R.id.text_repeat_Type));
        assertEquals("N", text(1, R.id.text_repeat_Type));

        MenuItem search = host.get().toolbar.getMenu().findItem(R.id.action_search);
        // Submitting is not needed: "ann" filters as typed and matches recipient Ann regardless of
        // case, leaving only Dentist.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("ann", false);
        ShadowLooper.idleMainLooper();
        assertEquals(1, list().getChildCount());
        assertEquals("Dentist at ten", text(0, R.id.text_secondary_message));
        search.collapseActionView();

        // Choosing ascending stores sort type 1 in preferences; after the rebuild Dentist, the
        // older message, comes first and the menu item is checked.
        host.get().toolbar.getMenu().performIdentifierAction(R.id.action_sort_order_message_ascending, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(host.get())
                .getInt("pref_key_message_scheduled_sort_type", 0));
        // A fresh fragment shows the order comes from the stored preference, not from state left
        // in the old fragment.
        show();
        assertEquals("Dentist at ten", text(0, R.id.text_secondary_message));
        assertTrue(host.get().toolbar.getMenu().findItem(R.id.action_sort_order_message_ascending).isChecked());

        list().getChildAt(0).performClick();
        // The tap starts EditScheduleActivity with the tapped row's id as MSG_ID.
        Intent edit = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(EditScheduleActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(dentist, edit.getIntExtra("MSG_ID", -1));
    }

    /** Sets the alarm the app sets for a scheduled message. */
    private AlarmManager armAlarm(int id) {
        AlarmManager alarms = (AlarmManager) host.get().getSystemService(Context.ALARM_SERVICE);
        // Request code and MSG_ID are both the message id and the target is AlarmReceiver; the
        // app's cancel removes the alarm only if its PendingIntent matches this one. One hour
        // ahead keeps it pending.
        alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 3600000, PendingIntent.getBroadcast(host.get(),
                id, new Intent(host.get(), AlarmReceiver.class).putExtra("MSG_ID", id), PendingIntent.FLAG_UPDATE_CURRENT));
        return alarms;
    }

    @Test
    public void cancelRemovesTheAlarmAndTheRow() {
        AlarmManager alarms = armAlarm(EditScheduleTest.schedule("Dentist at ten", 2, "Ann", "555 0101"));
        show();

        // Delete must clear the alarm, drop the message from the active list, show the empty
        // layout and post the toast.
        chooseAndConfirm(1); // Delete

        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertTrue(db.listActiveScheduledMessages(6).isEmpty());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.layout_empty).getVisibility());
        assertEquals("Message deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendNowSendsFilesTheMessageUnderSentAndCompletesAOneTimeMessage() {
        // Registers the proxy ISms service from SendingTest, so SmsManager has a service to call.
        SendingTest.registerSmsService();

        int id = EditScheduleTest.schedule("Dentist at ten", 2, "Ann", "555 0101");
        Group family = new Group();
        family.setName("Family");
        int groupId = (int) db.insertContactGroup(family);
        GroupMember ann = new GroupMember();
        ann.setContactId("7");
        ann.setContactName("Ann");
        ann.setContactNumber("555 0101");
        ann.setGroupId(groupId);
        db.insertContactGroupMember(ann);
        // Linking the group to the message makes the row name the group, "Family", instead of the
        // recipient.
        db.insertGroupScheduled(new GroupScheduled(groupId, id));
        // The count is kept so the test can show Send now adds no template.
        int templates = db.listTemplates(1).size();
        AlarmManager alarms = armAlarm(id);
        show();
        assertEquals("Family", text(0, R.id.text_primary_recipients));

        chooseAndConfirm(2); // Send now

        // The message goes to Ann's number from the scheduled recipient.
        assertEquals("555 0101", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
        List sent = db.listSentMessages(4);
        assertEquals(1, sent.size());
        SentMessage record = (SentMessage) sent.get(0);
        assertEquals("Dentist at ten", record.getMsgBody());
        List rows = db.listDeliveryStatuses(record.getId());
        assertEquals(1, rows.size());
        assertEquals("Ann", ((DeliveryStatus) rows.get(0)).getRecipientName());
        // The group link is copied onto the sent record as well.
        assertEquals(1, db.listGroupSentByMessage(record.getId()).size());
        assertEquals(templates, db.listTemplates(1).size());
        // Sent once and never again: the one-time message leaves SCHEDULED with its alarm.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertTrue(db.listActiveScheduledMessages(6).isEmpty());
        // The adapter is empty too, so the list was refreshed after sending.
        assertEquals(0, list().getAdapter().getItemCount());
    }
}
