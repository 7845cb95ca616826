/*
 * Builds the list for choosing device contacts to add to a group. onCreate reads "ACTION_MODE" and
 * "GROUP_ID", loads the group's current members and queries the device's phone rows sorted by
 * display name. It keeps that cursor in a field and starts a ContactLoadTask with this activity.
 * Typing in the search view calls SelectionAdapter.filter and switches between the list and the
 * empty view depending on the match count. The Done button is handled by
 * GroupMemberDoneClickListener. Like the group details screen, this screen applies its theme
 * before super.onCreate and loads a banner ad unless the remove-ads preference is set.
 */
package com.selnodex.esmsscheduler;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selnodex.esmsscheduler.adapter.SelectionAdapter;
import com.selnodex.esmsscheduler.database.DatabaseHelper;
import com.selnodex.esmsscheduler.model.Contact;
import com.selnodex.esmsscheduler.model.GroupMember;
import com.selnodex.esmsscheduler.ui.ThemeHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick device contacts to add to the group given by "GROUP_ID". Done inserts the
 * selection and closes the screen, first opening the group's details after "create group".
 * Contacts are filtered by the search query.
 */
public class GroupMemberSelectionActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    Context context;
    ThemeHelper themeHelper;

    Toolbar toolbar;
    ActionBar actionBar;
    SearchView searchView;

    ListView contactsListView;
    RelativeLayout emptyLayout;

    FloatingActionButton doneFab;

    /**
     * Phone.CONTENT_URI returns one row per phone number, so a contact with two numbers appears as
     * two rows.
     */
    Cursor contactsCursor;
    ContentResolver contentResolver;
    /**
     * groupMembers holds the group's current members. isMemberOfGroup uses their numbers to
     * recognise contacts already in the group.
     */
    List allContacts, selectedContacts, groupMembers;
    SelectionAdapter contactAdapter;

    /**
     * Starts empty and holds the latest search text passed to filter.
     */
    String searchQuery = "";
    /**
     * The group details screen sends "MODE_EDIT_GROUP" here.
     */
    String actionMode;
    int groupId;

    DatabaseHelper groupDao;

    boolean adLoaded = false, removeAds;
    SharedPreferences preferences;
    AdView adView;
    RelativeLayout adContainer;
    Handler handler;
    Runnable adRunnable;

    com.google.android.gms.ads.AdListener adListener = new GroupMemberSelectionAdListener(this);

    private void setupSearchView() {
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The query listener is set even when no SearchManager is available, so filtering still
        // works.
        if (searchManager != null) {
            SearchableInfo info = searchManager.getSearchableInfo(getComponentName());
            searchView.setSearchableInfo(info);
        }

        searchView.setOnQueryTextListener(this);
    }

    /**
     * Matches on phone number, ignoring case. A contact whose phone number is null throws here.
     */
    public boolean isMemberOfGroup(Contact contact) {

        boolean result = false;

        // This is a linear scan over the members for each contact checked. It stops at the first
        // match.
        for (int i = 0; i < groupMembers.size(); i++) {

            GroupMember member = (GroupMember) groupMembers.get(i);

            // The numbers are compared as plain strings, so the same number written in different
            // formats, such as "+15551234" and "555-1234", does not match.
            if (contact.getPhoneNumber().equalsIgnoreCase(member.getContactNumber())) {
                result = true;
                break;
            }
        }

        return result;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Clearing focus hides the keyboard, and the list is already filtered by
        // onQueryTextChange. Returning true marks the submit as handled, so SearchView does not
        // launch a search of its own.
        searchView.clearFocus();

        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        searchQuery = newText;

        // filter returns the number of matches. If it is zero while the query is empty, the views
        // stay as they are, and the empty view is shown only for a non-empty query with no
        // results.
        int count = contactAdapter.filter(searchQuery);

        if (count > 0) {
            showContactsList();
        } else {
            if (searchQuery.length() > 0) {
                showEmptyView();
            }
        }

        return true;
    }

    /**
     * Each selected contact is stored as a GroupMember row. Duplicates are not checked here, so
     * isMemberOfGroup is meant to keep existing members out of the selection.
     */
    public void addSelectedContacts() {

        for (int i = 0; i < selectedContacts.size(); i++) {

            Contact contact = (Contact) selectedContacts.get(i);

            GroupMember member = new GroupMember();
            member.setContactId(contact.getId());
            member.setContactName(contact.getDisplayName());
            member.setContactNumber(contact.getPhoneNumber());
            member.setGroupId(groupId);

            // One insert is made for each selected contact, and an empty selection writes nothing.
            groupDao.insertContactGroupMember(member);
        }
    }

    /**
     * showContactsList and showEmptyView always set the two views to opposite states, so only one
     * of them is visible at a time.
     */
    void showContactsList() {
        contactsListView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
        contactsListView.setVisibility(View.GONE);
    }

    public void applyTheme() {

        String theme = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_key_theme", "0");

        switch (theme) {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        context = GroupMemberSelectionActivity.this;
        themeHelper = new ThemeHelper(context);

        // The theme must be set before super.onCreate and setContentView, as on the group details
        // screen.
        applyTheme();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_selection);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Before any contact is picked, the subtitle shows a count of zero.
            actionBar.setSubtitle("0 selected");
        }

        contactsListView = (ListView) findViewById(R.id.contacts_list);
        emptyLayout = (RelativeLayout) findViewById(R.id.layout_empty_search);
        doneFab = (FloatingActionButton) findViewById(R.id.fab_done);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Move this view to left
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) doneFab.getLayoutParams();
            params.setMargins(0, 0, 10, 0);
            doneFab.setLayoutParams(params);
        }

        loadAdPreferences();

        adContainer = (RelativeLayout) findViewById(R.id.layout_ads);
        adView = (AdView) findViewById(R.id.adView);

        if (!removeAds) {

            handler = new Handler();

            adRunnable = new Runnable() {
                @Override
                public void run() {
                    adView.setAdListener(adListener);

                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                }
            };

            adView.setAdListener(adListener);
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            adContainer.setVisibility(View.GONE);
            if (adView != null) {
                adView.setVisibility(View.GONE);

                adContainer.removeView(adView);
            }
        }

        // Initialize objects
        allContacts = new ArrayList();
        selectedContacts = new ArrayList();
        groupMembers = new ArrayList();
        contentResolver = context.getContentResolver();
        groupDao = new DatabaseHelper(context);

        // Receive action mode and group id
        actionMode = getIntent().getExtras().getString("ACTION_MODE");
        // Like ACTION_MODE, this needs extras on the starting intent, or getExtras() returns null.
        groupId = getIntent().getExtras().getInt("GROUP_ID");

        // This replaces the empty list made above with the members already stored for this group,
        // loaded before the contacts.
        groupMembers = groupDao.listContactGroupMembers(groupId);

        // Query contact list from phone
        contactsCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");

        // Load contacts from device
        new ContactLoadTask(this).execute();

        doneFab.setOnClickListener(new GroupMemberDoneClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.group_member_selection, menu);

        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        // searchView exists only once the options menu has been created, and setupSearchView must
        // run after this assignment.
        searchView = (SearchView) searchMenuItem.getActionView();
        setupSearchView();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            // Going up hides the keyboard and closes the screen without inserting anything, so
            // only Done saves the selection.
            case android.R.id.home:

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                finish();

                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void onResume() {

        super.onResume();

        // The remove-ads preference is read again on every resume, so ads turned off elsewhere are
        // hidden when the user returns here.
        loadAdPreferences();

        if (removeAds) {
            adContainer.setVisibility(View.GONE);
            if (adView != null) {
                adView.setVisibility(View.GONE);

                adContainer.removeView(adView);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!removeAds) {
            if (!adLoaded && adRunnable != null) {
                // The null check on adRunnable covers ads that were off at creation, when handler
                // was never made.
                handler.post(adRunnable);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (handler != null) {
            if (adRunnable != null) {
                handler.removeCallbacks(adRunnable);
            }
        }
    }

    public void loadAdPreferences() {

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // When the key has never been set, ads are shown.
        removeAds = preferences.getBoolean("pref_key_remove_ads", false);
    }
}
