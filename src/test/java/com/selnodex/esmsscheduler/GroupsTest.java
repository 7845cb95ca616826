/*
 * Covers the contact-group screens: GroupsFragment in FragmentHostActivity, its naming dialog,
 * GroupMemberSelectionActivity and GroupDetailsActivity. A contacts provider serves rows from a
 * static list, so each test decides what the phone book holds. Groups are made either through the
 * UI or directly through DatabaseHelper by insertGroup. Tests chain screens by taking each started
 * intent from the previous activity's shadow and building the next screen from it, then check the
 * database and the views. PhoneContacts and bringBackAds are also used by the other screen tests.
 */
package com.selnodex.esmsscheduler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selnodex.esmsscheduler.database.DatabaseHelper;
import com.selnodex.esmsscheduler.model.GroupSent;
import com.selnodex.esmsscheduler.model.Group;
import com.selnodex.esmsscheduler.model.GroupMember;
import com.selnodex.esmsscheduler.model.GroupScheduled;

import java.io.File;
import java.nio.file.Files;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    /** The phone's contacts, as ContactsContract's Phone table gives them (sorted by name). */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Static, so it outlives a test and is shared by every provider built from this class or
         * from Gallery. Tests clear it before filling it.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Reports a successful start so Robolectric can register the provider.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query returns all rows in insertion order under four fixed columns, ignoring
            // the uri, selection and sort. Rows must therefore be added already sorted by name,
            // and each must hold exactly four values or addRow throws.
            MatrixCursor cursor = new MatrixCursor(new String[] {"contact_id", "display_name", "data1", "photo_thumb_uri"});
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The provider reports no MIME type, and insert, delete and update change nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private ActivityController<FragmentHostActivity> host;
    private GroupsFragment fragment;
    private DatabaseHelper database;

    @Before
    public void showGroups() {
        PhoneContacts.rows.clear();
        // Three contacts in name order, with no photo.
        PhoneContacts.rows.add(new Object[] {"11", "Anna Berg", "+1 555 0101", null});
        PhoneContacts.rows.add(new Object[] {"12", "Bob Cole", "+1 555 0102", null});
        PhoneContacts.rows.add(new Object[] {"13", "Cara Dunn", "+1 555 0103", null});
        // Registered under the contacts authority, so the app's contact queries reach this
        // provider.
        Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY);

        database = new DatabaseHelper(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(FragmentHostActivity.class).setup();
        fragment = new GroupsFragment();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(host.get().containerId, fragment).commitNow();
        ShadowLooper.idleMainLooper();
    }

    private AlertDialog openCreateDialog(String name) {
        // The add button opens the naming dialog. The name is typed and confirmed, and idling runs
        // whatever the confirmation posted.
        fragment.getView().findViewById(R.id.fab_add_group).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_create_group)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog is returned so tests can check whether it closed.
        return dialog;
    }

    /** Contacts load on a background thread; waits until the list is bound on the main thread. */
    private GroupMemberSelectionActivity openSelection(Intent intent) throws InterruptedException {
        assertEquals(GroupMemberSelectionActivity.class.getName(), intent.getComponent().getClassName());
        GroupMemberSelectionActivity selection = Robolectric.buildActivity(GroupMemberSelectionActivity.class, intent).setup().get();
        // Polls at most 500 times at 10 ms, about five seconds, idling the main looper each round
        // so the posted result can set the adapter.
        for (int i = 0; i < 500 && selection.contactAdapter == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("contacts never loaded", selection.contactAdapter != null);
        // One more idle, so work posted right after the adapter was set has also run.
        ShadowLooper.idleMainLooper();
        return selection;
    }

    private GroupDetailsActivity openDetails(Intent intent) {
        assertEquals(GroupDetailsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GroupDetailsActivity.class, intent).setup().get();
    }

    private List<String> shownNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Reads only the rows the RecyclerView has laid out as children, not everything in its
            // adapter.
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.text_primary_name)).getText().toString());
        }
        return names;
    }

    private int insertGroup(String name, String... memberNames) {
        Group group = new Group();
        group.setName(name);
        // The new group's database id becomes the group id of every member row.
        int groupId = (int) database.insertContactGroup(group);
        for (int i = 0; i < memberNames.length; i++) {
            GroupMember member = new GroupMember();
            // Members get contact ids from 20 up and numbers from "+1 555 0200" up. For example,
            // the second member (i = 1) gets id "21" and number "+1 555 0201".
            member.setContactId(String.valueOf(20 + i));
            member.setContactName(memberNames[i]);
            member.setContactNumber("+1 555 020" + i);
            member.setGroupId(groupId);
            database.insertContactGroupMember(member);
        }
        return groupId;
    }

    private GroupDetailsActivity openGroup(int groupId) {
        return openDetails(new Intent(host.get(), GroupDetailsActivity.class).putExtra("GROUP_ID", groupId));
    }

    @Test
    public void groupCreatedThroughTheDialogGetsTwoContactsAndOpens() throws InterruptedException {
        AlertDialog dialog = openCreateDialog("Family");
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        // Confirming a name opens member selection in create mode.
        assertEquals("MODE_CREATE_GROUP", intent.getStringExtra("ACTION_MODE"));

        GroupMemberSelectionActivity selection = openSelection(intent);
        ListView contacts = (ListView) selection.findViewById(R.id.contacts_list);
        // All three provider rows are offered.
        assertEquals(3, contacts.getCount());
        shadowOf(contacts).performItemClick(0);
        // Rows 0 and 2 are Anna Berg and Cara Dunn, in the order showGroups added them.
        shadowOf(contacts).performItemClick(2);
        selection.findViewById(R.id.fab_done).performClick();
        assertTrue(selection.isFinishing());

        // Done finishes selection and starts the details screen for the new group.
        GroupDetailsActivity details = openDetails(shadowOf(selection).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        assertEquals("Family", ((CollapsingToolbarLayout) details.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
        assertEquals(2, details.members.size());
        List<String> names = shownNames((RecyclerView) details.findViewById(R.id.list_members));
        assertTrue(names.contains("Anna Berg"));
        assertTrue(names.contains("Cara Dunn"));

        host.pause().resume();
        ShadowLooper.idleMainLooper();
        // The group list reloads on resume and now leads with Family.
        assertEquals("Family", shownNames((RecyclerView) fragment.getView().findViewById(R.id.recycler_list_groups)).get(0));
    }

    @Test
    public void emptyGroupNameKeepsTheDialogOpenAndCreatesNothing() {
        // A name made only of spaces counts as empty.
        AlertDialog dialog = openCreateDialog("   ");

        assertTrue(dialog.isShowing());
        // The dialog stays up, nothing is started and no group is stored.
        assertNull(shadowOf(host.get()).getNextStartedActivity());
        assertEquals(0, database.listContactGroups(4).size());
    }

    @Test
    public void removedMemberLeavesTheGroup() {
        int groupId = insertGroup("Team", "Dan Eld", "Eve Fox");
        GroupDetailsActivity details = openGroup(groupId);
        ShadowLooper.idleMainLooper();
        RecyclerView list = (RecyclerView) details.findViewById(R.id.list_members);

        // Deletes the first member shown, Dan Eld, once the dialog below is confirmed.
        list.getChildAt(0).findViewById(R.id.card_btn_action_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        List stored = database.listContactGroupMembers(groupId);
        assertEquals(1, stored.size());
        assertEquals("Eve Fox", ((GroupMember) stored.get(0)).getContactName());
        // Both the stored members and the shown list drop to one.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void renamedGroupKeepsTheNewName() {
        int groupId = insertGroup("Team", "Dan Eld");
        GroupDetailsActivity details = openGroup(groupId);

        details.findViewById(R.id.fab_rename_group).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.edit_rename_group);
        // The rename dialog opens filled with the current name.
        assertEquals("Team", name.getText().toString());
        name.setText("Work team");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals("Work team", database.getContactGroup(groupId).getName());
        // The title updates at once, without reopening the screen or idling.
        assertEquals("Work team", ((CollapsingToolbarLayout) details.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
    }

    /** The gallery's answer: the picked image's file, as MediaStore gives it. */
    public static class Gallery extends PhoneContacts {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Answers any query with one column, MediaStore's DATA, holding the first shared row.
            // While it is in use, the rows must be one-element arrays.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(rows.get(0));
            return cursor;
        }
    }

    @Test
    public void tappingThePhotoPicksAnImageThatBecomesTheGroupsPhoto() throws Exception {
        int groupId = insertGroup("Team", "Dan Eld");
        GroupDetailsActivity details = openGroup(groupId);
        File picked = File.createTempFile("picked", ".jpg");
        // A temporary file with three known bytes serves as the picked image.
        Files.write(picked.toPath(), new byte[] {1, 2, 3});
        PhoneContacts.rows.clear();
        // The shared rows now hold the gallery's one-column answer, first with no file path.
        PhoneContacts.rows.add(new Object[] {null});
        // Registered under the authority of the content uris that the picker replies below return.
        Robolectric.buildContentProvider(Gallery.class).create("picked.images");

        // An image with no local file leaves the photo as it was.
        details.findViewById(R.id.img_group_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(details).getNextStartedActivityForResult();
        shadowOf(details).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked.images/1")));
        // A null file path is refused with a toast, and the group keeps no photo path.
        assertEquals("Can't use this image.", ShadowToast.getTextOfLatestToast());
        assertNull(database.getContactGroup(groupId).getImagePath());

        PhoneContacts.rows.set(0, new Object[] {picked.getPath()});
        details.findViewById(R.id.img_group_photo).performClick();
        pick = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The photo pick is an ACTION_PICK started with request code 1002.
        assertEquals(1002, pick.requestCode);
        shadowOf(details).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked.images/1")));

        File photo = new File(database.getContactGroup(groupId).getImagePath());
        // The stored photo path leads to a file holding the picked image's bytes.
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(photo.toPath()));
    }

    @Test
    public void deletedGroupGoesWithItsMembersAndLinks() {
        int groupId = insertGroup("Team", "Dan Eld", "Eve Fox");
        // Links the group to a scheduled and a sent entry, so deleting the group must clear those
        // tables too.
        database.insertGroupScheduled(new GroupScheduled(groupId, 7));
        database.insertGroupSent(new GroupSent(groupId, 8));
        // The group was stored after the fragment loaded, so a pause and resume reloads the list
        // to show it.
        host.pause().resume();
        ShadowLooper.idleMainLooper();

        ((RecyclerView) fragment.getView().findViewById(R.id.recycler_list_groups)).getChildAt(0).performClick();
        GroupDetailsActivity details = openDetails(shadowOf(host.get()).getNextStartedActivity());
        shadowOf(details).clickMenuItem(R.id.action_delete_group);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Deleting finishes the details screen and leaves no group, member, scheduled link or sent
        // link behind.
        assertTrue(details.isFinishing());
        assertEquals(0, database.listContactGroups(4).size());
        assertEquals(0, database.listContactGroupMembers(groupId).size());
        assertEquals(0, database.listGroupScheduled(groupId).size());
        assertEquals(0, database.listGroupSent(groupId).size());

        host.pause().resume();
        ShadowLooper.idleMainLooper();
        // With no groups left, the reloaded list shows its empty layout.
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.layout_empty).getVisibility());
    }

    /** Starts a screen built with ads removed again after ads came back on while it was away. */
    static void bringBackAds(ActivityController<?> screen) {
        // commit() writes synchronously, so the screen can read the new value on its next start.
        PreferenceManager.getDefaultSharedPreferences(screen.get()).edit().putBoolean("pref_key_remove_ads", false).commit();
        // Takes the screen through a full stop and restart while ads are on.
        screen.pause().resume().pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void groupScreensBuiltWithoutAdsStartAgainAfterAdsComeBack() {
        int groupId = insertGroup("Team", "Dan Eld");
        // Both screens below are built while ads are removed.
        PreferenceManager.getDefaultSharedPreferences(host.get()).edit().putBoolean("pref_key_remove_ads", true).commit();
        ActivityController<GroupDetailsActivity> details = Robolectric.buildActivity(GroupDetailsActivity.class,
                new Intent(host.get(), GroupDetailsActivity.class).putExtra("GROUP_ID", groupId)).setup();
        ActivityController<GroupMemberSelectionActivity> selection = Robolectric.buildActivity(GroupMemberSelectionActivity.class,
                new Intent(host.get(), GroupMemberSelectionActivity.class).putExtra("ACTION_MODE", "MODE_EDIT_GROUP").putExtra("GROUP_ID", groupId)).setup();

        bringBackAds(details);
        bringBackAds(selection);
        // Neither screen finishes when restarted with ads back on.
        assertFalse(details.get().isFinishing() || selection.get().isFinishing());
    }

    @Test
    public void searchHidesTheAddButtonUntilItCloses() {
        // The fragment's search item sits on the host's toolbar, which serves as the support
        // action bar.
        MenuItem search = host.get().toolbar.getMenu().findItem(R.id.action_search);
        search.expandActionView();
        // Expanding the search hides the add button, and collapsing it shows the button again.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.fab_add_group).getVisibility());

        search.collapseActionView();
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.fab_add_group).getVisibility());
    }

    @Test
    public void phoneWithoutContactsSaysSoInsteadOfFailing() throws InterruptedException {
        PhoneContacts.rows.clear();
        // A group with no members, edited against an empty phone book.
        int groupId = insertGroup("Team");

        GroupMemberSelectionActivity selection = openSelection(new Intent(host.get(), GroupMemberSelectionActivity.class)
                .putExtra("ACTION_MODE", "MODE_EDIT_GROUP").putExtra("GROUP_ID", groupId));

        // openSelection still finds the adapter set with no contacts. The screen shows a toast and
        // an empty list.
        assertEquals("No contacts.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) selection.findViewById(R.id.contacts_list)).getCount());
    }
}
