/*
 * Shows the stored message templates in a RecyclerView. The screen offers menu-driven sorting,
 * live search filtering, separate empty views for no templates and no matches, and a banner ad
 * unless the remove-ads preference is set. onCreate captures the context that the later steps
 * depend on. onCreateView builds the views, reads preferences and loads the list. onResume rereads
 * both preferences and templates, so changes made while the screen was away appear, and it
 * reapplies any active search. The chosen sort order is stored under pref_key_templates_sort_type
 * and passed to every database query.
 */
package com.selnodex.esmsscheduler;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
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

import com.selnodex.esmsscheduler.adapter.TemplateRecyclerAdapter;
import com.selnodex.esmsscheduler.database.DatabaseHelper;
import com.selnodex.esmsscheduler.ui.DividerItemDecoration;
import com.selnodex.esmsscheduler.ui.ThemeHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class TemplatesFragment extends Fragment implements SearchView.OnQueryTextListener {

    Context context;
    ActionBar actionBar;
    ThemeHelper helper;
    RelativeLayout container;
    RelativeLayout emptyLayout;
    RelativeLayout emptySearchLayout;
    /**
     * Banner container. It is hidden when ads are removed or when loading fails before any
     * success, and shown once a load succeeds.
     */
    RelativeLayout adsLayout;
    RecyclerView recyclerList;
    SearchView searchView;
    /**
     * Raw list from the database; OpenTemplateClickListener casts each item to Template.
     */
    List templates;
    TemplateRecyclerAdapter adapter;
    RecyclerView.LayoutManager layoutManager;
    DatabaseHelper templateDao;
    SharedPreferences prefs;
    FloatingActionButton addButton;
    /**
     * adRefresh and adHandler are created only when ads were not removed at view creation and are
     * null otherwise; onStart and onStop check for that.
     */
    Runnable adRefresh;
    Handler adHandler;
    AdView adView;
    /**
     * Sort code from 1 to 4: text ascending, text descending, newest created, oldest created. It
     * defaults to 1 and is passed to listTemplates.
     */
    int sortType;
    /**
     * Current search text; an empty string means no filter. SearchCollapseListener resets it when
     * search closes, so onResume does not reapply an old query.
     */
    String searchQuery = "";
    boolean adsRemoved;
    /**
     * Becomes true after the first successful banner load and never resets. After that, load
     * failures no longer hide the banner or schedule retries.
     */
    boolean adLoaded = false;

    AdListener adListener = new TemplatesAdListener(this);

    /**
     * Each of the three show methods makes exactly one of the list, the empty view and the
     * no-match view visible and hides the other two.
     */
    void showList() {
        recyclerList.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        emptySearchLayout.setVisibility(View.GONE);
    }

    void showEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
        recyclerList.setVisibility(View.GONE);
        emptySearchLayout.setVisibility(View.GONE);
    }

    void showEmptySearch() {
        emptySearchLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        recyclerList.setVisibility(View.GONE);
    }

    /**
     * Needs context, which is set in onCreate. It runs at view creation and on every resume, so a
     * remove-ads purchase made elsewhere takes effect when the screen returns.
     */
    public void loadPrefs() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        adsRemoved = prefs.getBoolean("pref_key_remove_ads", false);
        sortType = prefs.getInt("pref_key_templates_sort_type", 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // ThemeHelper is built from the context captured in onCreate, which always runs before
        // onCreateView.
        helper = new ThemeHelper(context);
        View rootView = inflater.inflate(R.layout.fragment_templates, container, false);

        // The parameter named container shadows the field, so the field is reached through this.
        this.container = (RelativeLayout) rootView.findViewById(R.id.layout_container);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.layout_empty);
        emptySearchLayout = (RelativeLayout) rootView.findViewById(R.id.layout_empty_search);
        recyclerList = (RecyclerView) rootView.findViewById(R.id.recycler_list_templates);
        addButton = (FloatingActionButton) rootView.findViewById(R.id.fab_add_template);

        // Tells RecyclerView that the list's own size does not depend on its contents, which lets
        // it skip some layout passes when items change.
        recyclerList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerList.setLayoutManager(layoutManager);

        recyclerList.addItemDecoration(new DividerItemDecoration(context, 1));

        // Before Lollipop the floating button gets an explicit 10-pixel right margin; on later
        // versions the layout's own margins stay unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) addButton.getLayoutParams();
            layoutParams.setMargins(0, 0, 10, 0);
            addButton.setLayoutParams(layoutParams);
        }

        templateDao = new DatabaseHelper(context);

        loadPrefs();

        adsLayout = (RelativeLayout) rootView.findViewById(R.id.layout_ads);
        adView = (AdView) rootView.findViewById(R.id.adView);

        // With ads removed, the AdView is hidden and detached from its container. Otherwise the
        // handler and refresh runnable are created before the first load, so the listener can
        // schedule retries on failure.
        if (adsRemoved) {
            adsLayout.setVisibility(View.GONE);
            if (adView != null) {
                adView.setVisibility(View.GONE);
                adsLayout.removeView(adView);
            }
        }
        else {
            adHandler = new Handler();
            adRefresh = new TemplatesAdLoadRunnable(this);
            adView.setAdListener(adListener);
            adView.loadAd(new AdRequest.Builder().build());
        }

        // Must follow loadPrefs, because the query uses sortType.
        loadTemplates();

        addButton.setOnClickListener(new CreateTemplateClickListener(this));

        return rootView;
    }

    /**
     * Queries templates in the current sort order, replaces the adapter with a new one and
     * reattaches both item listeners, then picks the list or the empty view by count. Any active
     * search filter is not reapplied here.
     */
    public void loadTemplates() {
        templates = templateDao.listTemplates(sortType);

        adapter = new TemplateRecyclerAdapter(getActivity(), templates);
        recyclerList.setAdapter(adapter);

        adapter.setItemClickListener(new OpenTemplateClickListener(this));
        adapter.setItemLongClickListener(new TemplateItemListener(this));

        if (templates.size() > 0) {
            showList();
        }
        else {
            showEmpty();
        }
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

        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(true);
        MenuItem sortItem = menu.findItem(R.id.action_sort_templates);

        searchView = (SearchView)searchItem.getActionView();
        searchView.setOnQueryTextListener(this);

        MenuItemCompat.setOnActionExpandListener(searchItem, new SearchCollapseListener(this, sortItem));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.templates, menu);

        // Checks the menu item that matches the stored sort code; a value outside 1 to 4 leaves
        // none checked.
        switch (sortType) {
            case 1:
                menu.findItem(R.id.action_sort_order_text_ascending).setChecked(true);
                break;
            case 2:
                menu.findItem(R.id.action_sort_order_text_descending).setChecked(true);
                break;
            case 3:
                menu.findItem(R.id.action_sort_order_creation_date_new).setChecked(true);
                break;
            case 4:
                menu.findItem(R.id.action_sort_order_creation_date_old).setChecked(true);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isContentChanged = true;

        switch (item.getItemId()) {
            case R.id.action_sort_order_text_ascending:
                item.setChecked(true);
                sortType = 1;
                saveSortAndReload();
                break;
            case R.id.action_sort_order_text_descending:
                item.setChecked(true);
                sortType = 2;
                saveSortAndReload();
                break;
            case R.id.action_sort_order_creation_date_new:
                item.setChecked(true);
                sortType = 3;
                saveSortAndReload();
                break;
            case R.id.action_sort_order_creation_date_old:
                item.setChecked(true);
                sortType = 4;
                saveSortAndReload();
                break;
            default:
                isContentChanged = super.onOptionsItemSelected(item);
                break;
        }

        return isContentChanged;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        searchView.clearFocus();
        return true;
    }

    /**
     * commit writes synchronously, so the stored order is saved before the list is reloaded with
     * it.
     */
    public void saveSortAndReload() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("pref_key_templates_sort_type", sortType);
        editor.commit();

        loadTemplates();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        int results;
        searchQuery = newText;

        results = adapter.filterContacts(searchQuery);

        if (results > 0) {
            showList();
        }
        else {
            if (searchQuery.length() > 0) {
                showEmptySearch();
            }
            else {
                showEmpty();
            }
        }

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

        if ((!adsRemoved) && (!adLoaded) && (adRefresh != null))
            adHandler.post(adRefresh);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (adHandler != null)
            if (adRefresh != null)
                adHandler.removeCallbacks(adRefresh);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rereads preferences so a remove-ads purchase hides the banner here. The templates are
        // then reloaded in the current sort order.
        loadPrefs();

        if (adsRemoved) {
            adsLayout.setVisibility(View.GONE);
            if (adView != null) {
                adView.setVisibility(View.GONE);
                adsLayout.removeView(adView);
            }
        }

        // The same list object is cleared and refilled in place, then handed back to the adapter.
        templates.clear();
        templates.addAll(templateDao.listTemplates(sortType));

        adapter.setItems(templates);

        // An active query is reapplied to the fresh data. Without a query, the adapter is told the
        // data changed and the view is chosen by count.
        if (searchQuery.length() > 0) {
            if (adapter.filterContacts(searchQuery) > 0) {
                showList();
            }
            else {
                showEmptySearch();
            }
        }
        else {
            adapter.notifyDataSetChanged();
            if (templates.size() > 0) {
                showList();
            }
            else {
                showEmpty();
            }
        }
    }

}
