package com.selnodex.esmsscheduler;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selnodex.esmsscheduler.adapter.MessageAdapter;
import com.selnodex.esmsscheduler.database.DatabaseHelper;
import com.selnodex.esmsscheduler.ui.DividerItemDecoration;
import com.selnodex.esmsscheduler.ui.ThemeHelper;

import java.util.List;

public class SentMessagesFragment extends Fragment implements SearchView.OnQueryTextListener {

    // reference to the database
    DatabaseHelper database;

    // context
    Context context;

    // menu
    SearchView searchView;

    // reference to sent messages list
    List sentMessages;
    /**
     * Id of the message last clicked or long-clicked; the option and delete listeners read it
     * instead of carrying the id themselves.
     */
    int selectedMessageId = 0;
    /**
     * Empty means no search is active; deleteMessage and onResume use its length to choose between
     * the empty layout and the empty-search layout.
     */
    String searchQuery = "";

    // dialog and menu
    AlertDialog.Builder dialogBuilder;
    /**
     * Kept so the delete, reschedule and details actions can dismiss it before moving on.
     */
    AlertDialog optionsDialog;

    // theme helper
    ThemeHelper themeManager;

    // action bar
    ActionBar actionBar;

    // layouts
    RelativeLayout emptyLayout;
    /**
     * Shown instead of emptyLayout when a non-empty search matches nothing.
     */
    RelativeLayout emptySearchLayout;

    // List view
    RecyclerView recyclerView;

    // layout manager for list view
    RecyclerView.LayoutManager layoutManager;

    // adapter for list view
    MessageAdapter adapter;

    // dialog menu items
    final CharSequence[] optionLabels = {"Delete", "Re-schedule", "View details"};

    // option ids
    final int[] optionIds = {
            1,
            2,
            3
    };

    // preferences related variables
    SharedPreferences prefs;

    /**
     * Values 1 to 4 match the four sort menu items; loadSortType defaults to 4 when no preference
     * is stored.
     */
    int sortType;

    /**
     * Constructor
     */
    public SentMessagesFragment() {
        // Required empty public constructor
    }

    /**
     * Inflates and returns the layout to display
     *
     * @param inflater           the layout inflater object
     * @param container          view group container
     * @param savedInstanceState saved instance state bundle
     * @return view to display
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init theme helper
        themeManager = new ThemeHelper(context);

        // inflate list view
        View view = inflater.inflate(R.layout.fragment_message_sent, container, false);

        // get the empty layout
        emptyLayout = (RelativeLayout) view.findViewById(R.id.layout_empty);
        emptySearchLayout = (RelativeLayout) view.findViewById(R.id.layout_empty_search);

        // get reference to the recycler view
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_list_sent_messages);

        // set its properties
        recyclerView.setHasFixedSize(true);
        // The fragment reads getActivity() again here, while the decoration below uses the context field set
        // in onCreate.
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));

        // init dialog builder
        dialogBuilder = new AlertDialog.Builder(context, themeManager.getDialogTheme());

        // init sent message content
        database = new DatabaseHelper(context);
        // The sort type must be loaded before loadMessages, because the database query is ordered
        // by it.
        loadSortType();
        loadMessages();

        // return the inflated view
        return view;
    }

    /**
     * Loads messages
     */
    public void loadMessages() {
        // Each call builds a new adapter over a fresh list, so any earlier search filter on the
        // old adapter is dropped.
        sentMessages = database.listSentMessages(sortType);
        adapter = new MessageAdapter(context, sentMessages);
        recyclerView.setAdapter(adapter);

        // item click callback
        adapter.setItemClickCallback(new SentItemClickListener(SentMessagesFragment.this));

        // item long click callback
        adapter.setItemLongClickCallback(new SentItemLongClickListener(SentMessagesFragment.this));

        // manage layout
        if (sentMessages.size() > 0) {
            // A non-empty result always shows the list, even when a search query is still set.
            showRecyclerList();
        } else {
            showEmptyLayout();
        }
    }

    /**
     * Shows options dialog
     *
     * @param messagePosition position of the message on which long click was executed
     */
     public void showOptionsDialog(int messagePosition) {
        // The builder is reused, so the item listener is replaced on every long click to carry the
        // current position.
        dialogBuilder.setItems(optionLabels, new OptionSelectListener(SentMessagesFragment.this, messagePosition));
        optionsDialog = dialogBuilder.create();
        optionsDialog.show();
    }

    /**
     * Deletes the given message id
     *
     * @param messageId        id of the message to be deleted
     * @param messagePosition position of the message to be deleted
     */
    public void deleteMessage(int messageId, int messagePosition) {
        // delete the message and update its status
        database.requeueSentMessage(messageId);

        // update the list
        adapter.removeItem(messagePosition);

        // update the list from database
        adapter.replaceItems(database.listSentMessages(sortType));

        // manage the layout
        if (adapter.getItemCount() > 0) {
            // The layout is chosen from the adapter count after the reload, not from sentMessages.
            showRecyclerList();
        } else {
            if (searchQuery.length() > 0) {
                showEmptySearchLayout();
            } else {
                showEmptyLayout();
            }
        }

        // display a message
        Toast.makeText(context, "Message deleted", Toast.LENGTH_SHORT).show();
    }

    /**
     * Initializes the context and the action bar
     *
     * @param savedInstanceState saved instance state bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The context is taken in onCreate, so it is set before onCreateView builds the theme
        // helper and the database.
        super.onCreate(savedInstanceState);
        context = getActivity();
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // setHasOptionsMenu(true) is called before the menu callbacks below run.
        setHasOptionsMenu(true);
    }

    /**
     * Prepares additional tabs menu items
     *
     * @param menu Menu object
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // update the menus
        super.onPrepareOptionsMenu(menu);

        // the menu items
        MenuItem searchItem = menu.findItem(R.id.action_search);

        // set the search item
        searchItem.setVisible(true);

        // Passed to the expand listener so the sort item can be hidden while the search is open.
        MenuItem sortItem = menu.findItem(R.id.action_sort_sent);

        // menu related tasks
        searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(this);
        // A new expand listener is attached each time the menu is prepared; collapsing it clears
        // searchQuery.
        MenuItemCompat.setOnActionExpandListener(searchItem, new SearchExpandListener(SentMessagesFragment.this, sortItem));

        // show the compose button and set its properties
        MessagesTabsFragment.composeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Places menu items in the top menu
     *
     * @param menu         Menu object
     * @param menuInflater menu inflater object
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // update the menus
        super.onCreateOptionsMenu(menu, menuInflater);

        // inflate the menu
        menuInflater.inflate(R.menu.sent_message, menu);

        // preselect the sort type
        switch (sortType) {
            // The cases match the values that onOptionsItemSelected stores; any other value leaves
            // every sort item unchecked.
            case 1:
                menu.findItem(R.id.action_sort_order_message_ascending).setChecked(true);
                break;
            case 2:
                menu.findItem(R.id.action_sort_order_message_descending).setChecked(true);
                break;
            case 3:
                menu.findItem(R.id.action_sort_order_sent_date_old).setChecked(true);
                break;
            case 4:
                menu.findItem(R.id.action_sort_order_sent_date_new).setChecked(true);
                break;
        }
    }

    /**
     * Called when menu item is selected
     *
     * @return boolean to indicate the action
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each sort item stores its value and then saves it and reloads through applySort.
        switch (item.getItemId()) {
            // sort mode
            case R.id.action_sort_order_message_ascending:
                item.setChecked(true);
                sortType = 1;
                applySort();
                return true;
            case R.id.action_sort_order_message_descending:
                item.setChecked(true);
                sortType = 2;
                applySort();
                return true;

            case R.id.action_sort_order_sent_date_old:
                item.setChecked(true);
                sortType = 3;
                applySort();
                return true;
            case R.id.action_sort_order_sent_date_new:
                item.setChecked(true);
                sortType = 4;
                applySort();
                return true;

            // other item
            default:
                // Items this fragment does not handle fall through to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * When search submit button is clicked
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filtering already happens on each text change, so submit only hides the keyboard focus.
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
        if (adapter.filterMessages(searchQuery) > 0) {
            // The adapter returns the number of items that match, and zero means nothing matched.
            showRecyclerList();
        } else {
            if (searchQuery.length() > 0) {
                showEmptySearchLayout();
            } else {
                showEmptyLayout();
            }
        }
        // Returning true marks the text change as handled.
        return true;
    }

    /**
     * Delete the selected messages
     */
    public void showDeleteDialog(final int messagePosition) {
        // dismiss the options dialog
        if (optionsDialog.isShowing()) {
            // The options dialog is dismissed before the confirmation opens, so the two dialogs
            // never show at once.
            optionsDialog.dismiss();
        }

        // get the builder with the theme applied
        AlertDialog.Builder builder = new AlertDialog.Builder(context, themeManager.getDialogTheme());

        // delete functionality
        String dlgPositive = getResources().getString(R.string.dlg_button_delete);
        // The button labels come from getResources() resources, while the title and message are literal
        // strings.
        String dlgNegative = getResources().getString(R.string.dlg_button_cancel);

        // set dialog message and push button
        builder.setTitle("Delete").setMessage("This message will be deleted.")
                .setPositiveButton(dlgPositive, new SentDeleteConfirmListener(SentMessagesFragment.this, messagePosition))
                .setNegativeButton(dlgNegative, new CancelClickListener(SentMessagesFragment.this));

        // get an alert dialog object
        AlertDialog dialog = builder.create();

        // set the cancel dialog
        dialog.show();
    }

    /**
     * Function used to open messages details
     *
     * @param messageId id of the message to see details
     */
    public void openSentDetails(int messageId) {
        // Opened by a plain item click, with no options dialog to close first.
        Intent detailsIntent = new Intent(context, SentDetailsActivity.class);
        detailsIntent.putExtra("SENT_MSG_ID", messageId);
        // The message id travels in the extra "SENT_MSG_ID"; the detail and reschedule screens use
        // the same key.
        startActivity(detailsIntent);
    }

    /**
     * Function used to open messages details from menu
     *
     * @param messageId id of the message to see details
     */
    public void openDetailsFromMenu(int messageId) {
        // close the options dialog
        if (optionsDialog.isShowing()) {
            // Opened from the options dialog, so that dialog is closed first.
            optionsDialog.dismiss();
        }

        Intent detailsIntent = new Intent(context, SentDetailsActivity.class);
        detailsIntent.putExtra("SENT_MSG_ID", messageId);
        startActivity(detailsIntent);
    }

    /**
     * Function used to open the reschedule message activity
     *
     * @param messageId id of the message to see details
     */
    public void openReschedule(int messageId) {
        // close the options dialog
        if (optionsDialog.isShowing()) {
            // Closes the options dialog before starting the reschedule screen.
            optionsDialog.dismiss();
        }

        Intent detailsIntent = new Intent(context, RescheduleActivity.class);
        detailsIntent.putExtra("SENT_MSG_ID", messageId);
        // The same "SENT_MSG_ID" extra key is used here as for the details screen.
        startActivity(detailsIntent);
    }

    /**
     * When activity is resumed
     */
    @Override
    public void onResume() {
        // The list is refreshed on every resume so changes made in the opened activities appear.
        super.onResume();

        // load sort type
        loadSortType();
        adapter.loadPreferences();

        // update list
        sentMessages.clear();
        // The shared list is refilled in place, so the click listeners index the same list object
        // that the adapter received.
        sentMessages.addAll(database.listSentMessages(sortType));
        adapter.replaceItems(sentMessages);

        // display layout
        if (searchQuery.length() > 0) {
            // An active search is reapplied to the refreshed data.
            if (adapter.filterMessages(searchQuery) > 0) {
                showRecyclerList();
            } else {
                showEmptySearchLayout();
            }
        } else {
            adapter.notifyDataSetChanged();
            if (sentMessages.size() > 0) {
                showRecyclerList();
            } else {
                showEmptyLayout();
            }
        }
    }

    /**
     * Shows recycler list view
     */
    void showRecyclerList() {
        // Exactly one of the three views is visible after each of these helpers runs.
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        emptySearchLayout.setVisibility(View.GONE);
    }

    /**
     * Shows empty layout
     */
    void showEmptyLayout() {
        emptyLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        emptySearchLayout.setVisibility(View.GONE);
    }

    /**
     * Shows empty search layout
     */
    void showEmptySearchLayout() {
        emptySearchLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Method to load sort type
     */
    public void loadSortType() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The sort type defaults to 4 when the key is absent.
        sortType = prefs.getInt("pref_key_message_sent_sort_type", 4);
    }

    /**
     * Saves the sort type and reloads the messages
     */
    public void applySort() {
        // prefs is only assigned in loadSortType, so that must run before this.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("pref_key_message_sent_sort_type", sortType);
        // commit writes the preference synchronously before the messages reload.
        editor.commit();
        loadMessages();
    }
}
