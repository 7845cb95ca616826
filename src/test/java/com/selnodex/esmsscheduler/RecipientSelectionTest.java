/*
 * Robolectric tests for RecipientSelectionActivity, a picker with contact and group tabs that
 * ticks rows and returns the chosen ones to its caller as a parcelable list under
 * "SELECTED_RECIPIENTS". setUp fills GroupsTest.PhoneContacts with two contacts and registers it
 * for the contacts authority, makes the contacts task run inline and builds a FragmentHostActivity
 * as the launching caller. addGroup writes groups and members to the database; openPicker starts
 * the picker for result and builds it from the recorded intent; row, tap and checked find a list
 * row by its shown name and act on it.
 */
package com.selnodex.esmsscheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.selnodex.esmsscheduler.database.DatabaseHelper;
import com.selnodex.esmsscheduler.model.ContactGroup;
import com.selnodex.esmsscheduler.model.Group;
import com.selnodex.esmsscheduler.model.GroupMember;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecipientSelectionTest {

    /**
     * Holds the groups and members that the picker's group tab reads.
     */
    private DatabaseHelper database;
    /**
     * Launches the picker for result, so tests read the request code and intent from its shadow.
     */
    private Activity caller;

    @Before
    public void setUp() {
        // rows is a static list, so it is cleared before each test adds its two contacts: id,
        // name, number and a null fourth column.
        GroupsTest.PhoneContacts.rows.clear();
        GroupsTest.PhoneContacts.rows.add(new Object[] {"11", "Alice", "555-0100", null});
        GroupsTest.PhoneContacts.rows.add(new Object[] {"12", "Bob", "555-0200", null});
        // Registering under ContactsContract.AUTHORITY makes the picker's contact queries reach
        // these rows.
        Robolectric.buildContentProvider(GroupsTest.PhoneContacts.class).create(ContactsContract.AUTHORITY);
        // The contacts task runs on the calling thread; its result still goes through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        database = new DatabaseHelper(RuntimeEnvironment.getApplication());
        caller = Robolectric.buildActivity(FragmentHostActivity.class).setup().get();
    }

    private int addGroup(String name, String... memberNames) {
        Group group = new Group();
        group.setName(name);
        // The returned row id is cast to int and stored as each member's group id.
        int groupId = (int) database.insertContactGroup(group);
        for (int i = 0; i < memberNames.length; i++) {
            GroupMember member = new GroupMember();
            // Member i gets contact id "2"+i and number "555-030"+i, so Carol and Dave become
            // "20"/"555-0300" and "21"/"555-0301", the values the result test checks for Carol.
            member.setContactId("2" + i);
            member.setContactName(memberNames[i]);
            member.setContactNumber("555-030" + i);
            member.setGroupId(groupId);
            database.insertContactGroupMember(member);
        }
        return groupId;
    }

    /** Opens the picker the way compose, edit and reschedule do, and returns it drawn. */
    private RecipientSelectionActivity openPicker(ArrayList<ContactGroup> recipients) {
        Intent intent = new Intent(caller, RecipientSelectionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("SELECTED_RECIPIENTS", recipients);
        intent.putExtras(bundle);
        caller.startActivityForResult(intent, 1001);

        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(1001, started.requestCode);
        // Building from the recorded intent gives the picker exactly the extras the caller put in.
        RecipientSelectionActivity picker =
                Robolectric.buildActivity(RecipientSelectionActivity.class, started.intent).setup().get();
        ShadowLooper.idleMainLooper();
        return picker;
    }

    /**
     * Searches only rows currently laid out, matching the primary name text; a name not shown
     * throws AssertionError and fails the test.
     */
    private View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.text_primary_name)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private void tap(ListView list, String name) {
        View row = row(list, name);
        // The position and item id come from the row view, so the click carries what a real tap
        // would.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private boolean checked(ListView list, String name) {
        return ((CheckBox) row(list, name).findViewById(R.id.checkbox)).isChecked();
    }

    private RecipientSelectionActivity showGroups(RecipientSelectionActivity picker) {
        ((ViewPager) picker.findViewById(R.id.viewpager_recipients)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        return picker;
    }

    @Test
    public void recipientAlreadyChosenIsChecked() {
        ContactGroup alice = new ContactGroup();
        alice.setName("Alice");
        alice.setNumber("555-0100");
        // Alice matches the provider row "11" in name, number and id, and the test expects her row
        // to start ticked.
        alice.setContactId("11");
        ArrayList<ContactGroup> chosen = new ArrayList<>();
        chosen.add(alice);

        RecipientSelectionActivity picker = openPicker(chosen);

        ListView contacts = (ListView) picker.findViewById(R.id.contacts_list);
        assertTrue(checked(contacts, "Alice"));
        assertFalse(checked(contacts, "Bob"));
        TabLayout tabs = (TabLayout) picker.findViewById(R.id.tabs_recipients);
        assertEquals("CONTACT", tabs.getTabAt(0).getText().toString());
        assertEquals("GROUP", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void tickedContactAndGroupGoBackToTheCaller() {
        int familyId = addGroup("Family", "Carol", "Dave");
        RecipientSelectionActivity picker = openPicker(new ArrayList<ContactGroup>());

        tap((ListView) picker.findViewById(R.id.contacts_list), "Bob");
        showGroups(picker);
        ListView groups = (ListView) picker.findViewById(R.id.groups_list);
        tap(groups, "Family");
        assertTrue(checked(groups, "Family"));
        // Done must finish the picker with RESULT_OK and the ticked recipients.
        picker.findViewById(R.id.fab_done).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result crosses to the caller as a parcel.
        Parcel parcel = Parcel.obtain();
        shadowOf(picker).getResultIntent().writeToParcel(parcel, 0);
        // Reading starts from the beginning of the parcel, so the position is reset after writing.
        parcel.setDataPosition(0);
        Intent data = Intent.CREATOR.createFromParcel(parcel);
        // The rebuilt intent needs the app's class loader to unmarshal ContactGroup entries from
        // its extras.
        data.setExtrasClassLoader(ContactGroup.class.getClassLoader());
        List<ContactGroup> result = data.getExtras().getParcelableArrayList("SELECTED_RECIPIENTS");

        // The contact comes first and the group second; the group has type 1, its database id and
        // both members read from the database.
        assertEquals(2, result.size());
        ContactGroup bob = result.get(0);
        assertEquals("Bob", bob.getName());
        assertEquals("555-0200", bob.getNumber());
        assertEquals("12", bob.getContactId());
        ContactGroup family = result.get(1);
        assertEquals(1, family.getType());
        assertEquals("Family", family.getName());
        assertEquals(familyId, family.getGroupId());
        assertEquals(2, family.getMembers().size());
        ContactGroup carol = family.getMembers().get(0);
        assertEquals("Carol", carol.getName());
        assertEquals("555-0300", carol.getNumber());
        assertEquals("20", carol.getContactId());
    }

    /** Picks Alice in the caller's To box, unticks her row in the picker and presses done. */
    private List<ContactGroup> untickToBoxPick(Activity screen, AutoCompleteTextView toBox, View add) {
        // Fires the To box's item listener for position 0, its first suggestion, which the test
        // expects to be Alice; the add card then opens the picker with that pick.
        toBox.getOnItemClickListener().onItemClick(null, null, 0, 0);
        add.performClick();
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        RecipientSelectionActivity picker = Robolectric.buildActivity(RecipientSelectionActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ListView contacts = (ListView) picker.findViewById(R.id.contacts_list);
        assertTrue(checked(contacts, "Alice"));
        tap(contacts, "Alice");
        picker.findViewById(R.id.fab_done).performClick();
        // The list is read straight from the result intent, without a parcel round trip.
        return shadowOf(picker).getResultIntent().getExtras().getParcelableArrayList("SELECTED_RECIPIENTS");
    }

    @Test
    public void aToBoxContactUntickedInThePickerIsNoLongerARecipient() {
        CreateScheduleActivity compose = Robolectric.buildActivity(CreateScheduleActivity.class).setup().get();
        // Compose and edit screens must both drop an unticked To-box pick, leaving an empty list.
        assertTrue(untickToBoxPick(compose, compose.recipientSearch, compose.addRecipientCard).isEmpty());

        EditDraftAndScheduleActivity editor =
                Robolectric.buildActivity(EditDraftAndScheduleActivity.class, DraftsTest.openDraft("Call me")).setup().get();
        assertTrue(untickToBoxPick(editor, editor.recipientSearch, editor.addRecipientCard).isEmpty());
    }

    @Test
    public void phoneWithNoContactsProviderShowsAnEmptyList() {
        // Replaces the provider with a subclass whose query returns null, as on a phone without
        // contacts.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new GroupsTest.PhoneContacts() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
                return null;
            }
        });
        ActivityController<RecipientSelectionActivity> picker = Robolectric.buildActivity(RecipientSelectionActivity.class,
                new Intent(caller, RecipientSelectionActivity.class).putParcelableArrayListExtra("SELECTED_RECIPIENTS", new ArrayList<ContactGroup>())).setup();
        ShadowLooper.idleMainLooper();

        // A null cursor must leave an empty adapter rather than fail.
        assertEquals(0, ((ListView) picker.get().findViewById(R.id.contacts_list)).getAdapter().getCount());
        // Taking the picker through pause and stop must also complete with no cursor loaded.
        picker.pause().stop();
    }

    @Test
    public void emptyGroupCannotBeTicked() {
        addGroup("Family", "Carol");
        addGroup("Empty");
        RecipientSelectionActivity picker = showGroups(openPicker(new ArrayList<ContactGroup>()));
        ListView groups = (ListView) picker.findViewById(R.id.groups_list);

        // Groups without members show their checkbox as INVISIBLE.
        assertEquals(View.INVISIBLE, row(groups, "Empty").findViewById(R.id.checkbox).getVisibility());
        tap(groups, "Empty");
        assertEquals("Can't add empty group to recipient.", ShadowToast.getTextOfLatestToast());
        assertFalse(checked(groups, "Empty"));
        // selectedRecipients is static and shared; tapping the empty group must leave it empty.
        assertTrue(RecipientSelectionActivity.selectedRecipients.isEmpty());

        // A search puts Family into the row that showed Empty: its checkbox is back.
        ((SearchView) ((Toolbar) picker.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView())
                .setQuery("fam", false);
        // Idling lets the filter run and the list redraw before counting rows.
        ShadowLooper.idleMainLooper();
        // Only Family matches "fam", so one row remains.
        assertEquals(1, groups.getChildCount());
        assertEquals(View.VISIBLE, row(groups, "Family").findViewById(R.id.checkbox).getVisibility());
    }
}
