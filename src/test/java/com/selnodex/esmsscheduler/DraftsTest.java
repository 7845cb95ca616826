/*
 * Follows drafts from creation to their end. A draft is made by leaving CreateScheduleActivity or
 * stored directly by openDraft. DraftMessagesFragment, hosted in FragmentHostActivity, lists it;
 * the draft is then either opened and scheduled in EditDraftAndScheduleActivity, or deleted from
 * the list, also while a search filter is active. GroupsTest's static contact rows serve as the
 * phone book. Each outcome is read back through DatabaseHelper and the shadow alarm manager.
 */
package com.selnodex.esmsscheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selnodex.esmsscheduler.database.DatabaseHelper;
import com.selnodex.esmsscheduler.model.ScheduledMessage;
import com.selnodex.esmsscheduler.model.GroupScheduled;

import java.util.Calendar;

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
public class DraftsTest {

    private DatabaseHelper db;
    private ActivityController<FragmentHostActivity> host;
    private DraftMessagesFragment drafts;

    @Before
    public void phoneBook() {
        // The static rows survive between tests, so they are reset to Ann alone before the
        // provider is registered.
        GroupsTest.PhoneContacts.rows.clear();
        GroupsTest.PhoneContacts.rows.add(new Object[] {"7", "Ann", "555 0101", null});
        Robolectric.buildContentProvider(GroupsTest.PhoneContacts.class).create(ContactsContract.AUTHORITY);
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /** Leaves compose with text and a recipient: the message is kept as a draft. */
    private int draftFromCompose() {
        // Back pressed with a body and Ann picked stores a pending draft. Its id is read back from
        // the first pending row.
        CreateScheduleActivity compose = Robolectric.buildActivity(CreateScheduleActivity.class).setup().get();
        compose.recipientSearch.getOnItemClickListener().onItemClick(null, null, 0, 0);
        compose.bodyEdit.setText("Call me");
        compose.onBackPressed();
        return ((ScheduledMessage) db.listPendingScheduledMessages(6).get(0)).getId();
    }

    private RecyclerView showDrafts() {
        host = Robolectric.buildActivity(FragmentHostActivity.class).setup();
        // The fragment's FAB comes from MessagesTabsFragment's static field, which is assigned
        // before the fragment is added.
        MessagesTabsFragment.composeButton = new FloatingActionButton(host.get());
        drafts = new DraftMessagesFragment();
        // commitNow attaches the fragment synchronously. Idling the looper then lets its list bind
        // before the RecyclerView is returned.
        host.get().getSupportFragmentManager().beginTransaction().add(host.get().containerId, drafts).commitNow();
        ShadowLooper.idleMainLooper();
        return drafts.recyclerView;
    }

    @Test
    public void aDraftFromComposeIsListedThenScheduledFromItsEditor() {
        int id = draftFromCompose();
        RecyclerView list = showDrafts();
        assertEquals(1, list.getChildCount());
        // There is one row, for the one draft; its secondary text shows the body.
        assertEquals("Call me", ((TextView) list.getChildAt(0).findViewById(R.id.text_secondary_message)).getText().toString());

        list.getChildAt(0).findViewById(R.id.container).performClick();
        Intent open = shadowOf(host.get()).getNextStartedActivity();
        // Tapping the row opens the editor for that draft's id.
        assertEquals(id, open.getIntExtra("MSG_ID", 0));
        EditDraftAndScheduleActivity editor = Robolectric.buildActivity(EditDraftAndScheduleActivity.class, open).setup().get();
        assertEquals("Call me", editor.bodyEditText.getText().toString());
        assertEquals("Ann", editor.recipientList.getText().toString());

        editor.addRecipientCard.performClick();
        CreateScheduleTest.answerPickerWithTeam(editor);
        // The picker reply appends Team after Ann, who was already on the draft.
        assertEquals("Ann, Team", editor.recipientList.getText().toString());

        editor.dateCard.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 5 counts from 0, so the draft is set for 1 June 2031.
        date.updateDate(2031, 5, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(editor).clickMenuItem(R.id.action_update);

        assertTrue(editor.isFinishing());
        assertTrue(db.listPendingScheduledMessages(6).isEmpty());
        assertEquals("Call me", ((ScheduledMessage) db.listActiveScheduledMessages(6).get(0)).getMsgBody());
        // There are two recipient rows: Ann, and Bob as Team's member.
        assertEquals(2, db.listRecipientsByMessage(id).size());
        assertEquals(3, ((GroupScheduled) db.listGroupScheduledByMessage(id).get(0)).getGroupId());
        AlarmManager alarms = (AlarmManager) editor.getSystemService(Context.ALARM_SERVICE);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
        assertEquals(2031, at.get(Calendar.YEAR));
        assertEquals(5, at.get(Calendar.MONTH));
        assertEquals(1, at.get(Calendar.DAY_OF_MONTH));

        // Pausing and resuming the host reloads the list, which is now empty because the draft
        // became active.
        host.pause().resume();
        assertEquals(View.VISIBLE, drafts.emptyLayout.getVisibility());
    }

    @Test
    public void deletingADraftRemovesIt() {
        draftFromCompose();
        RecyclerView list = showDrafts();
        list.getChildAt(0).findViewById(R.id.container).performLongClick();
        // The first action of the long-press dialog, confirmed by the next dialog's positive
        // button, removes the draft.
        drafts.actionDialog.getListView().performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(db.listPendingScheduledMessages(6).isEmpty());
        assertEquals(View.VISIBLE, drafts.emptyLayout.getVisibility());
    }

    @Test
    public void searchOpensAndDeletesTheDraftShownAndKeepsTheFilter() {
        int id = draftFromCompose();
        openDraft("No one yet");
        RecyclerView list = showDrafts();
        // The list holds two drafts: the one from compose and "No one yet".
        assertEquals(2, list.getChildCount());

        drafts.onQueryTextChange("call");
        ShadowLooper.idleMainLooper();
        // Only "Call me" survives the filter "call", so the match ignores case.
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).findViewById(R.id.container).performClick();
        assertEquals(id, shadowOf(host.get()).getNextStartedActivity().getIntExtra("MSG_ID", 0));

        list.getChildAt(0).findViewById(R.id.container).performLongClick();
        drafts.actionDialog.getListView().performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The deleted draft is the one shown under the filter; the other draft stays pending.
        assertEquals("No one yet", ((ScheduledMessage) db.listPendingScheduledMessages(6).get(0)).getMsgBody());
        // The filter stays applied, so with no match left the empty-search layout shows.
        assertEquals(View.VISIBLE, drafts.emptySearchLayout.getVisibility());
    }

    /** Stores a draft with no recipient yet and returns the intent that opens it in its editor. */
    static Intent openDraft(String text) {
        ScheduledMessage draft = new ScheduledMessage();
        draft.setMsgBody(text);
        // Date, time and creation fields are empty strings, and no recipient row is stored.
        draft.setScheduleDate("");
        draft.setScheduleTime("");
        draft.setCreatedAt("");
        // The inserted row id comes back as a long and is narrowed to int for the MSG_ID extra.
        int id = (int) new DatabaseHelper(RuntimeEnvironment.getApplication()).insertScheduledMessage(draft);
        return new Intent(RuntimeEnvironment.getApplication(), EditDraftAndScheduleActivity.class).putExtra("MSG_ID", id);
    }

    @Test
    public void aDraftWithNoRecipientIsNotScheduled() {
        Intent open = openDraft("No one yet");
        EditDraftAndScheduleActivity editor = Robolectric.buildActivity(EditDraftAndScheduleActivity.class, open).setup().get();
        shadowOf(editor).clickMenuItem(R.id.action_update);

        // Without a recipient the update is refused: the editor stays open and the draft stays
        // pending.
        assertFalse(editor.isFinishing());
        assertEquals(1, db.listPendingScheduledMessages(6).size());
    }
}
