/*
 * Shows saved contact groups in a RecyclerView with sorting, search, a create-group dialog and an
 * optional banner ad. onCreate stores the hosting activity as context. onCreateView builds the
 * views, reads preferences, starts the ad and loads groups. onResume reloads preferences and
 * groups and reapplies any search text. Sort menu choices store sortType in SharedPreferences and
 * reload through refreshGroups, while search text goes to the adapter's filter. Three helpers
 * switch between the list, empty and empty-search layouts so that one is visible at a time. Ad
 * requests run through handler and adRunnable, posted in onStart and cancelled in onStop.
 */
package com.selnodex.esmsscheduler;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnodex.esmsscheduler.adapter.GroupAdapter;
import com.selnodex.esmsscheduler.database.DatabaseHelper;
import com.selnodex.esmsscheduler.ui.DividerItemDecoration;
import com.selnodex.esmsscheduler.ui.ThemeHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class GroupsFragment extends Fragment implements SearchView.OnQueryTextListener {
    ActionBar actionBar;
    Context context;
    FloatingActionButton fab;
    AdView adView;
    DatabaseHelper groupDao;
    RecyclerView recyclerList;
    RecyclerView.LayoutManager layoutManager;
    RelativeLayout adContainer;
    RelativeLayout containerLayout;
    RelativeLayout listLayout;
    RelativeLayout emptySearchLayout;
    /**
     * Holds groups from groupDao in the current sort order. refreshGroups replaces this list,
     * while onResume clears and refills it.
     */
    List groups;
    GroupAdapter groupAdapter;
    SearchView searchView;
    /**
     * Empty means no search; onResume() uses this to choose which layout to show.
     */
    String searchQuery = "";
    /**
     * The values are 1 for name ascending, 2 for name descending, 3 for oldest creation first and
     * 4 for newest first, matching the sort menu items. It is stored under
     * pref_key_groups_sort_type with a default of 4.
     */
    int sortType;
    AlertDialog.Builder dialogBuilder;
    AlertDialog dialog;
    SharedPreferences preferences;
    boolean removeAds;
    /**
     * onStart posts an ad request only while this stays false.
     */
    boolean adLoaded = false;
    Handler handler;
    Runnable adRunnable;
    ThemeHelper themeHelper;
    /**
     * Built when the fragment object is created, before onCreate has set context.
     */
    AdListener adListener = new GroupsAdListener(this);

    public void showCreateGroupDialog() {
        View dialogView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_create_group, null);
        ((TextView) dialogView.findViewById(R.id.dialog_header_title)).setText(getResources().getString(R.string.dlg_header_title_create_group));
        String nextText = getResources().getString(R.string.dlg_button_next);
        String cancelText = getResources().getString(R.string.dlg_button_cancel);
        final EditText editText = (EditText) dialogView.findViewById(R.id.edit_create_group);
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        editText.setOnFocusChangeListener(new SearchFocusKeyboardListener(this, manager));
        dialogBuilder = new AlertDialog.Builder(context, themeHelper.getDialogTheme());
        dialogBuilder.setView(dialogView);
        // The buttons get null dialog listeners here and their own click listeners after show().
        // getButton returns them only once the dialog is shown, and replacing their listeners
        // keeps a tap from closing the dialog on its own.
        dialogBuilder.setPositiveButton(nextText, null);
        dialogBuilder.setNegativeButton(cancelText, null);
        dialog = dialogBuilder.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new CreateGroupClickListener(this, editText, manager));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new CancelGroupDialogListener(this, manager, editText));
    }

    /**
     * Each of these three helpers shows one of the list, empty and empty-search views and hides
     * the other two. listLayout is bound to layout_empty, so it is the empty view.
     */
    void showListLayout() {
        recyclerList.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
        emptySearchLayout.setVisibility(View.GONE);
    }

    void showEmptyLayout() {
        listLayout.setVisibility(View.VISIBLE);
        recyclerList.setVisibility(View.GONE);
        emptySearchLayout.setVisibility(View.GONE);
    }

    void showEmptySearchLayout() {
        emptySearchLayout.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
        recyclerList.setVisibility(View.GONE);
    }

    public void loadPreferences() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults apply when nothing is stored: ads are shown and the sort type is 4, newest
        // first.
        removeAds = preferences.getBoolean("pref_key_remove_ads", false);
        sortType = preferences.getInt("pref_key_groups_sort_type", 4);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // context is set in onCreate, which runs before onCreateView.
        themeHelper = new ThemeHelper(context);
        View rootView = inflater.inflate(R.layout.fragment_groups, parent, false);
        containerLayout = (RelativeLayout) rootView.findViewById(R.id.layout_container);
        listLayout = (RelativeLayout) rootView.findViewById(R.id.layout_empty);
        emptySearchLayout = (RelativeLayout) rootView.findViewById(R.id.layout_empty_search);
        recyclerList = (RecyclerView) rootView.findViewById(R.id.recycler_list_groups);
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab_add_group);
        recyclerList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerList.setLayoutManager(layoutManager);
        recyclerList.addItemDecoration(new DividerItemDecoration(context, 1));
        // Below Lollipop the button gets a 10 pixel right margin, while newer versions keep the
        // layout's margins.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fab.getLayoutParams();
            params.setMargins(0, 0, 10, 0);
            fab.setLayoutParams(params);
        }
        // groupDao and sortType must be ready before refreshGroups runs at the end of this method.
        groupDao = new DatabaseHelper(context);
        loadPreferences();
        adContainer = (RelativeLayout) rootView.findViewById(R.id.layout_ads);
        adView = (AdView) rootView.findViewById(R.id.adView);
        // With ads removed the handler and runnable stay null; the start and stop hooks check
        // the runnable before using them.
        if (removeAds) {
            adContainer.setVisibility(View.GONE);
            if (adView != null) {
                adView.setVisibility(View.GONE);
                adContainer.removeView(adView);
            }
        } else {
            handler = new Handler();
            adRunnable = new GroupsAdRequestRunnable(this);
            adView.setAdListener(adListener);
            // The first ad is requested right away; later attempts go through adRunnable.
            adView.loadAd(new AdRequest.Builder().build());
        }
        refreshGroups();
        fab.setOnClickListener(new AddGroupClickListener(this));
        return rootView;
    }

    /**
     * Builds a fresh adapter over the reloaded list on every call, so a search filter set on the
     * previous adapter does not carry over.
     */
    public void refreshGroups() {
        groups = groupDao.listContactGroups(sortType);
        groupAdapter = new GroupAdapter(getActivity(), groups);
        recyclerList.setAdapter(groupAdapter);
        groupAdapter.setClickListener(new GroupItemOpenListener(this));
        groupAdapter.setLongClickListener(new GroupItemNoOpListener(this));
        // Zero groups shows the empty view instead of a blank list.
        if (groups.size() > 0) {
            showListLayout();
        } else {
            showEmptyLayout();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // Without this call the fragment's menu callbacks below are not invoked.
        setHasOptionsMenu(true);
    }

    /**
     * Runs each time the menu is prepared, so the query listener and expand listener are attached
     * again each time.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(true);
        MenuItem sortItem = menu.findItem(R.id.action_sort_groups);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(this);
        MenuItemCompat.setOnActionExpandListener(searchItem, new SearchMenuItemListener(this, sortItem));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.groups, menu);
        // Checks the sort item that matches sortType; a value outside 1 to 4 leaves none checked.
        switch (sortType) {
            case 1:
                menu.findItem(R.id.action_sort_order_name_ascending).setChecked(true);
                return;
            case 2:
                menu.findItem(R.id.action_sort_order_name_descending).setChecked(true);
                return;
            case 3:
                menu.findItem(R.id.action_sort_order_creation_date_old).setChecked(true);
                return;
            case 4:
                menu.findItem(R.id.action_sort_order_creation_date_new).setChecked(true);
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each sort item checks itself and sets the matching sortType, then the value is saved and
        // the list reloaded, in that order.
        switch (item.getItemId()) {
            case R.id.action_sort_order_creation_date_old:
                item.setChecked(true);
                sortType = 3;
                saveSortTypeAndRefresh();
                return true;
            case R.id.action_sort_order_creation_date_new:
                item.setChecked(true);
                sortType = 4;
                saveSortTypeAndRefresh();
                return true;
            case R.id.action_sort_order_name_ascending:
                item.setChecked(true);
                sortType = 1;
                saveSortTypeAndRefresh();
                return true;
            case R.id.action_sort_order_name_descending:
                item.setChecked(true);
                sortType = 2;
                saveSortTypeAndRefresh();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Submitting only clears the search focus, because filtering already happened in
     * onQueryTextChange; returning true marks the submit as handled.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        searchView.clearFocus();
        return true;
    }

    public void saveSortTypeAndRefresh() {
        // commit() writes synchronously, so the stored sort type is in place before the list
        // reloads.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("pref_key_groups_sort_type", sortType);
        editor.commit();
        refreshGroups();
    }

    /**
     * Filters on every keystroke. A filter result above zero shows the list; otherwise non-empty
     * text such as "xyz" shows the empty-search view, and cleared text shows the empty view.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        searchQuery = newText;
        if (groupAdapter.filter(searchQuery) > 0) {
            showListLayout();
        } else {
            if (searchQuery.length() > 0) {
                showEmptySearchLayout();
            } else {
                showEmptyLayout();
            }
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // handler is non-null whenever adRunnable is, since onCreateView assigns both together.
        if (!removeAds && !adLoaded && adRunnable != null) {
            handler.post(adRunnable);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels any pending ad request so none runs while the fragment is stopped.
        if (adRunnable != null) {
            handler.removeCallbacks(adRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Preferences are read again so that a remove-ads change made while away hides the ad here
        // and stops the next onStart from requesting one.
        loadPreferences();
        if (removeAds) {
            adContainer.setVisibility(View.GONE);
            if (adView != null) {
                adView.setVisibility(View.GONE);
                adContainer.removeView(adView);
            }
        }
        // The same list object is cleared, refilled in the current sort order and handed back to
        // the adapter.
        groups.clear();
        groups.addAll(groupDao.listContactGroups(sortType));
        groupAdapter.setGroups(groups);
        // With search text present, the filter is reapplied and the method returns before the
        // unfiltered update below.
        if (searchQuery.length() > 0) {
            if (groupAdapter.filter(searchQuery) > 0) {
                showListLayout();
                return;
            } else {
                showEmptySearchLayout();
                return;
            }
        }
        groupAdapter.notifyDataSetChanged();
        if (groups.size() > 0) {
            showListLayout();
        } else {
            showEmptyLayout();
        }
    }
}
