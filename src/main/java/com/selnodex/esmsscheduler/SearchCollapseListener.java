package com.selnodex.esmsscheduler;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;
import android.view.View;

/**
 * Hides the add button and the sort item while search is open and shows them again afterwards.
 */
class SearchCollapseListener implements MenuItemCompat.OnActionExpandListener {

    final TemplatesFragment fragment;
    final MenuItem item;

    SearchCollapseListener(TemplatesFragment fragment, MenuItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public boolean a(MenuItem menuItem) {
        fragment.addButton.setVisibility(View.GONE);

        item.setVisible(false);

        return true;
    }

    @Override
    public boolean b(MenuItem menuItem) {
        // Clearing the query stops r() from applying an old search.
        fragment.searchQuery = "";

        fragment.addButton.setVisibility(View.VISIBLE);

        item.setVisible(true);

        return true;
    }

}
