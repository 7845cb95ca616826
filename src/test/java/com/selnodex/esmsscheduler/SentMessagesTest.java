/*
 * Checks the list of sent messages: how a row shows recipients, body, date and time, search, the
 * long-press options Delete and Re-schedule, and tapping a row to open its details. storeSent
 * writes a sent record with one delivery row straight to the database, and is static so
 * RescheduleTest can build its input the same way. showSentList then builds a host activity
 * holding the list fragment, after clockIsTwelveHour has set the 12-hour time format before each
 * test.
 */
package com.selnodex.esmsscheduler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnodex.esmsscheduler.database.DatabaseHelper;
import com.selnodex.esmsscheduler.model.DeliveryStatus;
import com.selnodex.esmsscheduler.model.SentMessage;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SentMessagesTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final DatabaseHelper database = new DatabaseHelper(app);
    private ActivityController<FragmentHostActivity> host;
    private SentMessagesFragment fragment;

    @Before
    public void clockIsTwelveHour() {
        // "12" chooses the 12-hour clock, so a time stored as "19:05" shows as "7:05 PM".
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_key_time_format", "12").commit();
    }

    /** Stores a sent message and its one recipient as SendSMSService records them. */
    static int storeSent(String body, String time, String name, String number, String contactId) {
        // Static and without a test instance, so it makes its own helper on the shared
        // application.
        DatabaseHelper database = new DatabaseHelper(RuntimeEnvironment.getApplication());
        SentMessage sent = new SentMessage();
        sent.setMsgBody(body);
        // Both the message and its delivery row are stored with status 1.
        sent.setStatus(1);
        // The date string is stored as given and shown unchanged in the row.
        sent.setScheduleDate("Mon, 3 Jun 2024");
        sent.setScheduleTime(time);
        int id = (int) database.insertSentMessage(sent);
        DeliveryStatus status = new DeliveryStatus();
        status.setSentMsgId(id);
        status.setRecipientName(name);
        status.setRecipientNumber(number);
        status.setContactId(contactId);
        status.setStatus(1);
        // The delivery row points at the new record through its id; the row's recipient name, "Ann
        // Lee", comes from here.
        database.insertDeliveryStatus(status);
        return id;
    }

    private void showSentList() {
        // The host is built on each call, and the static compose button is set before the fragment
        // is added.
        host = Robolectric.buildActivity(FragmentHostActivity.class).setup();
        MessagesTabsFragment.composeButton = new FloatingActionButton(host.get());
        fragment = new SentMessagesFragment();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(host.get().containerId, fragment).commitNow();
        ShadowLooper.idleMainLooper();
    }

    private RecyclerView list() {
        return (RecyclerView) fragment.getView().findViewById(R.id.recycler_list_sent_messages);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Long-presses the first row and picks an entry of the options dialog. */
    private void chooseOption(int which) {
        list().getChildAt(0).performLongClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = options.getListView();
        // The item's view is passed with its position; in these tests position 0 is Delete and 1
        // is Re-schedule.
        items.performItemClick(items.getChildAt(which), which, which);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void sentMessageIsListedWithRecipientsAndTimeInChosenFormat() {
        storeSent("Dinner at eight", "19:05", "Ann Lee", "5550101", "7");
        showSentList();

        View row = list().getChildAt(0);
        assertEquals("Ann Lee", text(row, R.id.text_primary_recipients));
        assertEquals("Dinner at eight", text(row, R.id.text_secondary_message));
        assertEquals("Mon, 3 Jun 2024", text(row, R.id.text_scheduled_date));
        // Stored as "19:05" and shown as "7:05 PM" under the 12-hour setting.
        assertEquals("7:05 PM", text(row, R.id.text_scheduled_time));
    }

    @Test
    public void searchNarrowsTheList() {
        storeSent("Dinner at eight", "7:05 PM", "Ann Lee", "5550101", "7");
        storeSent("Meeting moved", "9:30 AM", "Bob Stone", "5550142", "42");
        showSentList();
        assertEquals(2, list().getAdapter().getItemCount());

        MenuItem search = host.get().toolbar.getMenu().findItem(R.id.action_search);
        // "bob" in lower case still matches Bob Stone, leaving one message.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("bob", false);
        ShadowLooper.idleMainLooper();

        // The adapter count measures the filtered data rather than the laid-out rows.
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("Meeting moved", text(list().getChildAt(0), R.id.text_secondary_message));
    }

    @Test
    public void deleteRemovesTheMessageAfterConfirmation() {
        storeSent("Dinner at eight", "7:05 PM", "Ann Lee", "5550101", "7");
        showSentList();

        // Delete only asks first; the positive button of the confirmation does the removal.
        chooseOption(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(0, database.listSentMessages(4).size());
        // With no messages left the empty layout is shown.
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.layout_empty).getVisibility());
    }

    @Test
    public void rescheduleOptionOpensTheRescheduleScreen() {
        int sentId = storeSent("Dinner at eight", "7:05 PM", "Ann Lee", "5550101", "7");
        showSentList();

        chooseOption(1);

        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(RescheduleActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries the sent record's id as SENT_MSG_ID, the same extra openReschedule in
        // RescheduleTest passes.
        assertEquals(sentId, intent.getIntExtra("SENT_MSG_ID", 0));
    }

    @Test
    public void tappingAMessageOpensItsDetails() {
        int sentId = storeSent("Dinner at eight", "7:05 PM", "Ann Lee", "5550101", "7");
        showSentList();

        // The click is made on the row's container view, which opens the details.
        list().getChildAt(0).findViewById(R.id.container).performClick();

        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(SentDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(sentId, intent.getIntExtra("SENT_MSG_ID", 0));
    }
}
