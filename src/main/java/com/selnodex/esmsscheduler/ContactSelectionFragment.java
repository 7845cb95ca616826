package com.selnodex.esmsscheduler;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selnodex.esmsscheduler.adapter.ContactSelectionAdapter;
import com.selnodex.esmsscheduler.database.DatabaseHelper;
import com.selnodex.esmsscheduler.model.ContactGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists phone contacts and records the checked ones in selectedGroups.
 */
public class ContactSelectionFragment extends Fragment implements SearchView.OnQueryTextListener {

    // context
    Context context;

    // content resolver
    ContentResolver contentResolver;

    // action bar
    ActionBar actionBar;

    // menu
    SearchView searchView;

    // list of phone contacts to pick from
    List contacts;
    /**
     * Empty means no search filter.
     */
    String searchQuery = "";

    // reference to the database
    DatabaseHelper database;

    // list to display the contact groups
    ListView listView;

    // layouts
    RelativeLayout emptyLayout;

    // cursor for contacts
    Cursor cursor;

    /**
     * Static so other classes can reach the adapter; LoadContactsTask assigns it once contacts are
     * bound.
     */
    public static ContactSelectionAdapter contactAdapter;

    // selected contacts
    List selectedGroups = new ArrayList();

    /**
     * Constructor
     */
    public ContactSelectionFragment() {
        // Required empty public constructor
    }

    /**
     * Inflates and returns the layout to display
     *
     * @param inflater the layout inflater object
     * @param container view group container
     * @param savedInstanceState saved instance state bundle
     * @return view to display
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // inflate list view
        View view =  inflater.inflate(R.layout.fragment_recipient_contact_selection, container, false);

        // get layouts
        emptyLayout = (RelativeLayout) view.findViewById(R.id.layout_empty_search);

        // get the contact list view
        listView = (ListView) view.findViewById(R.id.contacts_list);

        // load the contacts
        new LoadContactsTask(ContactSelectionFragment.this).execute(new Void[0]);


        // return the view
        return view;
    }

    /**
     * Show  list
     */
    void showList() {
        listView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Initializes the context, the selections and the contacts cursor
     *
     * @param savedInstanceState Bundle object
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // setHasOptionsMenu(true) is called here, during onCreate.
        setHasOptionsMenu(true);

        // initiate contact list
        contacts = new ArrayList();

        // get selections
        selectedGroups = RecipientSelectionActivity.selectedRecipients;

        // init the database helper
        database = new DatabaseHelper(context);

        // query the phone contacts
        contentResolver = context.getContentResolver();
        // The cursor is sorted by display name, so entries for the same person sit next to each
        // other.
        cursor = contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");


    }

    /**
     * Prepares additional tabs menu items
     *
     * @param menu Menu object
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        menuItem.setVisible(true);
        searchView = (SearchView) menuItem.getActionView();
        // set the listener
        searchView.setOnQueryTextListener(this);
        MenuItemCompat.setOnActionExpandListener(menuItem,
                new ContactSearchExpandListener(ContactSelectionFragment.this));
         // Sets the action bar title each time the menu is prepared.
         actionBar.setTitle("Contacts");
    }

    /**
     * When search submit button is clicked
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        searchView.clearFocus();
        return true;
    }

    /**
     * When quest text is changed
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        // set the search text
        searchQuery = newText;

        // do the search
        if (contactAdapter.filterContacts(searchQuery) > 0) {
           // display contacts list
            showList();
        } else {
            // check if update is empty or filtered
            if (searchQuery.length() > 0) {
                // hide the contact list
                showEmptyLayout();
            }
        }
        return true;
    }

    /**
     * Display the empty layout
     */
    void showEmptyLayout() {
        emptyLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    /**
     * Add a group in the selected group array
     *
     * @param group the group to add
     */
    public void addGroup(ContactGroup group) {
        selectedGroups.add(group);
    }

    /**
     * Remove a group in the selected group array
     *
     * @param group the group to remove
     */
    public void removeGroup(ContactGroup group) {
        for (int i = 0; i < selectedGroups.size(); i++) {
            ContactGroup s = (ContactGroup) selectedGroups.get(i);
            // Type 1 is a group holding members; the matching member is removed, and the group is
            // removed when it becomes empty.
            if(s.getType()==1){
                List l = s.getMembers();
                for(int j = 0; j < l.size(); j++) {
                    ContactGroup contactGroup = (ContactGroup) l.get(j);
                    // A match requires both the number and the contact id to agree, ignoring case.
                    if (group.getNumber().equalsIgnoreCase(contactGroup.getNumber()) &&
                            group.getContactId().equalsIgnoreCase(contactGroup.getContactId())) {
                        l.remove(j);
                        break;
                    }
                }
                if(l.size()==0){
                    selectedGroups.remove(i);
                    // Stepping the index back keeps the loop from skipping the entry that shifted
                    // into slot i.
                    i--;
                }
            }else if (group.getNumber().equalsIgnoreCase(s.getNumber()) &&
                    group.getContactId().equalsIgnoreCase(s.getContactId())) {
                selectedGroups.remove(i);
                i--;
            }
        }
    }


    /**
     * Closes the contacts cursor
     */
    @Override
    public void onStop() {
        super.onStop();
        // The cursor is also closed at the end of the loading task.
        if (cursor != null)
            cursor.close();
    }

    /**
     * When activity is resumed
     */
    @Override
    public void onResume() {
        super.onResume();

    }
}
