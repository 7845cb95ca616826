/*
 * Lists pending scheduled messages from DatabaseHelper in a RecyclerView and lets the user sort
 * them, filter them by search text, open one, or long-press for a delete-or-schedule dialog.
 * onCreate captures the context and action bar, onCreateView builds the views and does the first
 * load, and onResume reloads from the database and reapplies any search text. Listener classes in
 * the package hold this fragment and read or write fields such as messages, selectedMessageId,
 * searchQuery and actionValues. Each show method leaves exactly one of the list, the empty layout
 * and the empty-search layout visible.
 */
package com.selnodex.esmsscheduler;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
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

import com.selnodex.esmsscheduler.adapter.DraftAdapter;
import com.selnodex.esmsscheduler.database.DatabaseHelper;
import com.selnodex.esmsscheduler.ui.DividerItemDecoration;
import com.selnodex.esmsscheduler.ui.ThemeHelper;

import java.util.List;

public class DraftMessagesFragment extends Fragment implements android.support.v7.widget.SearchView.OnQueryTextListener {

    /**
     * Parallel to actionValues: the dialog row index picks a value, so row 0 "Delete" maps to 1
     * and row 1 "Schedule" maps to 2.
     */
    final CharSequence[] actionLabels = new CharSequence[]{"Delete", "Schedule"};
    final int[] actionValues = new int[]{1, 2};
    Context context;
    ActionBar actionBar;
    SharedPreferences prefs;
    DatabaseHelper messageDb;
    /**
     * Raw list from the database. Listeners cast its elements to ScheduledMessage by adapter
     * position.
     */
    List messages;
    ThemeHelper themeHelper;
    android.support.v7.app.AlertDialog.Builder dialogBuilder;
    /**
     * Kept so confirmDelete and scheduleMessage can dismiss the action dialog before moving on.
     */
    android.support.v7.app.AlertDialog actionDialog;

    android.support.v7.widget.RecyclerView.LayoutManager layoutManager;
    DraftAdapter adapter;

    RecyclerView recyclerView;
    RelativeLayout emptyLayout;
    RelativeLayout emptySearchLayout;
    SearchView searchView;
    /**
     * Set by the row click and long-click listeners before any action runs. The delete and
     * schedule paths read it.
     */
    int selectedMessageId;
    /**
     * Updated on each query change and reset to empty by DraftSearchMenuItemListener when search
     * collapses.
     */
    String searchQuery = "";
    /**
     * One of 1, 2, 5 or 6, each tied to a sort menu item. 6 is used when no preference is stored.
     */
    int sortType;

    void showRecyclerList() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        emptySearchLayout.setVisibility(View.GONE);
    }

    void showEmptyLayout() {
        emptyLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        emptySearchLayout.setVisibility(View.GONE);
    }

    void showEmptySearchLayout() {
        emptySearchLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Also assigns prefs, which saveSortAndReload later edits, so this must run before any sort
     * change is saved.
     */
    public void loadSortPreference() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        sortType = prefs.getInt("pref_key_message_draft_sort_type", 6);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the context set in onCreate, which the fragment lifecycle runs before this method.
        themeHelper = new ThemeHelper(context);

        View view = inflater.inflate(R.layout.fragment_message_draft, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_list_draft_messages);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.layout_empty);
        emptySearchLayout = (RelativeLayout) view.findViewById(R.id.layout_empty_search);


        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));

        // A single builder is kept and reused by showActionDialog, which swaps in new items each
        // time.
        dialogBuilder = new android.support.v7.app.AlertDialog.Builder(context, themeHelper.getDialogTheme());
        messageDb = new DatabaseHelper(context);

        // The sort type must be loaded before the first query, because
        // listPendingScheduledMessages receives it.
        loadSortPreference();
        loadMessages();

        return view;
    }

    /**
     * Replaces messages with the query result and builds a fresh adapter, so both row listeners
     * are reattached here. The visible layout follows the full list size, not any search text.
     */
    public void loadMessages() {
        messages = messageDb.listPendingScheduledMessages(sortType);
        adapter = new DraftAdapter(context, messages);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new DraftItemClickListener(this));
        adapter.setOnItemLongClickListener(new DraftItemLongClickListener(this));
        if (messages.size() > 0) {
            showRecyclerList();
        } else {
            showEmptyLayout();
        }
    }

    public void showActionDialog(int position) {
        // setItems replaces any listener from an earlier call, so the new listener carries this
        // row's position.
        dialogBuilder.setItems(actionLabels, new MessageActionDialogListener(this, position));
        actionDialog = dialogBuilder.create();
        actionDialog.show();
    }

    /**
     * Cancels the message in the database, drops the row at position, then reloads all pending
     * messages in the current sort order. If nothing is left, the empty-search layout shows when
     * search text is present; otherwise the plain empty layout shows.
     */
    public void deleteMessage(int messageId, int position) {
        messageDb.cancelScheduledMessage(messageId);
        adapter.removeItem(position);
        adapter.replaceItems(messageDb.listPendingScheduledMessages(sortType));
        if (adapter.getItemCount() > 0) {
            showRecyclerList();
        } else if (searchQuery.length() > 0) {
            showEmptySearchLayout();
        } else {
            showEmptyLayout();
        }
        Toast.makeText(context, "Message deleted", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The search item is forced visible. The sort item is handed to the expand listener so it
        // hides while search is open and returns on collapse.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(true);
        MenuItem sortItem = menu.findItem(R.id.action_sort_draft);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(this);

        android.support.v4.view.MenuItemCompat.setOnActionExpandListener(searchItem, new DraftSearchMenuItemListener(this, sortItem));

        // composeButton is a static field of MessagesTabsFragment. It is shown again each time the
        // menu is prepared.
        MessagesTabsFragment.composeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.draft_message, menu);

        // Checks the menu item matching the stored sort. A value other than 1, 2, 5 or 6 leaves
        // none checked.
        switch (sortType) {
            case 1:
                menu.findItem(R.id.action_sort_order_message_ascending).setChecked(true);
                break;
            case 2:
                menu.findItem(R.id.action_sort_order_message_descending).setChecked(true);
                break;
            case 5:
                menu.findItem(R.id.action_sort_order_creation_date_old).setChecked(true);
                break;
            case 6:
                menu.findItem(R.id.action_sort_order_creation_date_new).setChecked(true);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each sort item checks itself, sets sortType, saves it and reloads. Other items go to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.action_sort_order_message_ascending:
                item.setChecked(true);
                sortType = 1;
                saveSortAndReload();
                return true;
            case R.id.action_sort_order_message_descending:
                item.setChecked(true);
                sortType = 2;
                saveSortAndReload();
                return true;
            case R.id.action_sort_order_creation_date_old:
                item.setChecked(true);
                sortType = 5;
                saveSortAndReload();
                return true;
            case R.id.action_sort_order_creation_date_new:
                item.setChecked(true);
                sortType = 6;
                saveSortAndReload();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Filtering already happens on each text change, so submit only drops focus from the
        // search field.
        searchView.clearFocus();
        return true;
    }

    public void saveSortAndReload() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("pref_key_message_draft_sort_type", sortType);
        // commit writes synchronously, so the new sort is stored before loadMessages runs.
        editor.commit();
        loadMessages();
    }

    public void confirmDelete(int position) {
        // The action dialog is closed first so only the confirmation is on screen.
        if (actionDialog.isShowing()) {
            actionDialog.dismiss();
        }

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context, themeHelper.getDialogTheme());
        String deleteLabel = getResources().getString(R.string.dlg_button_delete);
        String cancelLabel = getResources().getString(R.string.dlg_button_cancel);

        builder.setTitle("Delete");
        builder.setMessage("This message will be deleted.");

        // Delete runs ConfirmDeleteListener with this position. Cancel only closes the dialog.
        builder.setPositiveButton(deleteLabel, new ConfirmDeleteListener(this, position));
        builder.setNegativeButton(cancelLabel, new CancelDeleteListener(this));

        android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public boolean onQueryTextChange(String s) {
        searchQuery = s;
        // filter returns how many rows match. For example, text "abc" matching nothing gives 0
        // with length 3, so the empty-search layout shows. Clearing the text with no messages
        // gives 0 with length 0, so the plain empty layout shows.
        int foundCount = adapter.filter(searchQuery);
        if (foundCount > 0) {
            showRecyclerList();
        } else if (searchQuery.length() > 0) {
            showEmptySearchLayout();
        } else {
            showEmptyLayout();
        }
        return true;
    }

    /**
     * Opens the editor with the message id in the MSG_ID extra.
     */
    public void openMessage(int messageId) {
        Intent intent = new Intent(context, EditDraftAndScheduleActivity.class);
        intent.putExtra("MSG_ID", messageId);
        startActivity(intent);
    }

    public void scheduleMessage(int messageId) {
        // Same launch as openMessage, after closing the action dialog that triggered it.
        if (actionDialog.isShowing()) {
            actionDialog.dismiss();
        }
        Intent intent = new Intent(context, EditDraftAndScheduleActivity.class);
        intent.putExtra("MSG_ID", messageId);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadSortPreference();
        adapter.loadPreferences();
        // Refills the existing list object in place and hands it to the adapter, so database
        // changes since the last load appear on return.
        messages.clear();
        messages.addAll(messageDb.listPendingScheduledMessages(sortType));
        adapter.replaceItems(messages);
        // Search text that is still present is reapplied. Otherwise filter("") is called and the
        // visible layout follows the list size.
        if (searchQuery.length() > 0) {
            int foundCount = adapter.filter(searchQuery);
            if (foundCount > 0) {
                showRecyclerList();
            } else {
                showEmptySearchLayout();
            }
        } else {
            adapter.filter("");
            if (messages.size() > 0) {
                showRecyclerList();
            } else {
                showEmptyLayout();
            }
        }
    }
}
