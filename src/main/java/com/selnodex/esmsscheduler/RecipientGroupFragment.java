/*
 * Lists contact groups in the recipient picker, switches between list, empty and no-results views
 * as a search is typed, and keeps the chosen groups. onCreate loads the groups and builds the
 * shared adapter before onCreateView attaches it to the list. The selection list is the same
 * object as RecipientSelectionActivity.selectedRecipients, so GroupItemClickListener's adds and
 * removes go straight into that shared list.
 */
package com.selnodex.esmsscheduler;

import android.content.Context;
import android.os.Bundle;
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

import com.selnodex.esmsscheduler.adapter.ContactGroupSelectionAdapter;
import com.selnodex.esmsscheduler.database.DatabaseHelper;
import com.selnodex.esmsscheduler.model.ContactGroup;

import java.util.ArrayList;
import java.util.List;

public class RecipientGroupFragment extends Fragment implements SearchView.OnQueryTextListener
{
    RelativeLayout contentLayout, emptyLayout, emptySearchLayout;

    /**
     * Static so RecipientPageChangeListener can refresh it when the groups page is selected; each
     * onCreate replaces it.
     */
    public static ContactGroupSelectionAdapter groupAdapter;
    ListView groupsList;


    com.selnodex.esmsscheduler.database.DatabaseHelper groupDatabase;

    SearchView searchView;
    Context context;

    List groups;

    /**
     * Replaced in onCreate by the activity's shared list, so this initial empty list is not used
     * once the fragment is created.
     */
    List selectedGroups = new ArrayList();
    String searchQuery = "";
    ActionBar actionBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_recipient_group_selection, container, false);


        contentLayout = (RelativeLayout) v.findViewById(R.id.layout_content);
        emptyLayout = (RelativeLayout) v.findViewById(R.id.layout_empty);
        emptySearchLayout = (RelativeLayout) v.findViewById(R.id.layout_empty_search);

        groupsList = (ListView) v.findViewById(R.id.groups_list);
        // groupAdapter already exists here because onCreate runs before onCreateView in the
        // fragment lifecycle.
        groupsList.setAdapter(groupAdapter);
        groupsList.setOnItemClickListener(new GroupItemClickListener(this));

        groupsList.setFastScrollEnabled(true);


        if (groups.size() > 0)
        {
            showGroupsList();
        }
        else
        {
            showEmptyView();
        }


        return v;
    }

    /**
     * Each of the three show methods makes one of groupsList, emptyLayout and emptySearchLayout
     * visible and hides the other two. contentLayout is never changed.
     */
    void showEmptyView()
    {
        emptyLayout.setVisibility(View.VISIBLE);
        groupsList.setVisibility(View.GONE);
        emptySearchLayout.setVisibility(View.GONE);
    }

    void showGroupsList()
    {
        groupsList.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        emptySearchLayout.setVisibility(View.GONE);
    }

    void showEmptySearchView()
    {
        emptySearchLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        groupsList.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        context = getActivity();
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        setHasOptionsMenu(true);

        groups = new ArrayList();
        // Both names now refer to one list, so changes made here are seen by
        // RecipientSelectionActivity and by the adapter built below.
        selectedGroups = com.selnodex.esmsscheduler.RecipientSelectionActivity.selectedRecipients;


        groupDatabase = new DatabaseHelper(context);
        groups = groupDatabase.listContactGroups(4);
        // The adapter receives the same selectedGroups list, so it can reflect which groups are
        // selected.
        groupAdapter = new ContactGroupSelectionAdapter(groups, selectedGroups, context);
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);

        // Expects the host menu to contain R.id.action_search. The item is made visible and its
        // SearchView sends text changes to this fragment.
        MenuItem searchItem = menu.findItem(R.id.action_search);

        searchItem.setVisible(true);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(this);


        // Expand and collapse events for the search item go to
        // RecipientGroupSearchMenuItemListener.
        MenuItemCompat.setOnActionExpandListener(searchItem, new RecipientGroupSearchMenuItemListener(this));

        actionBar.setTitle("Groups");



    }

    @Override
    public boolean onQueryTextSubmit(String query)
    {
        // Clearing focus hides the keyboard. Filtering already happens on each text change, so
        // submit only reports the query as handled.
        searchView.clearFocus();

        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText)
    {
        // Store the query
        searchQuery = newText;

        // filterGroups returns the number of matching groups. A count above 0 shows the list. A
        // count of 0 with text such as "ab" shows the no-results view, and a count of 0 with empty
        // text shows the plain empty view.
        int result = groupAdapter.filterGroups(searchQuery);

        if (result > 0)
        {
            showGroupsList();
        }
        else if (searchQuery.length() > 0)
        {
            showEmptySearchView();
        }
        else
        {
            //If the search query is empty
            showEmptyView();
        }



        return true;
    }


    /**
     * Appends without checking for duplicates; GroupItemClickListener calls it only when the row's
     * checkbox was unchecked.
     */
    public void addSelectedGroup(ContactGroup group)
    {
        selectedGroups.add(group);

    }

    /**
     * Only type 1 entries are compared. The first entry matching on name (case ignored) and group
     * id is removed, and the break stops the scan, so the index shift after remove() is never
     * read.
     */
    public void removeSelectedGroup(ContactGroup group)
    {

        for (int i = 0; i < selectedGroups.size(); i++)
        {
            ContactGroup selGroup = (ContactGroup) selectedGroups.get(i);

            if (selGroup.getType() == 1)
            {

                if (group.getName().equalsIgnoreCase(selGroup.getName())
                        && group.getGroupId() == selGroup.getGroupId())
                {

                    selectedGroups.remove(i);

                    break;
                }


            }
        }

    }

    /**
     * Returns true as soon as the number matches, ignoring case. For a type 1 entry the number is
     * checked against each member; for any other entry it is checked against the entry's own
     * number. With no match, isSelected stays false and is returned.
     */
    public boolean isGroupSelected(ContactGroup group)
    {

        boolean isSelected = false;
        for (int i = 0; i < selectedGroups.size(); i++)
        {
            ContactGroup selGroup = (ContactGroup) selectedGroups.get(i);

            if (selGroup.getType() == 1)
            {
                List members = selGroup.getMembers();
                for (int y = 0; y < members.size(); y++)
                {
                    ContactGroup member = (ContactGroup) members.get(y);

                    if (group.getNumber().equalsIgnoreCase(member.getNumber()))
                    {
                        return true;
                    }
                }

            }
            else
            {

                if (group.getNumber().equalsIgnoreCase(selGroup.getNumber()))
                {
                    return true;
                }

            }

        }

        return isSelected;
    }
}
