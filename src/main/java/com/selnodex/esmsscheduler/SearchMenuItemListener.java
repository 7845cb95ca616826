/*
 * Groups counterpart of the drafts search listener. It hides the fragment's floating button and
 * the given menu item while search is expanded, and on collapse clears searchQuery and shows both
 * again. Returning true lets the expand or collapse go ahead.
 */
package com.selnodex.esmsscheduler;

import android.view.MenuItem;
import android.view.View;

class SearchMenuItemListener implements android.support.v4.view.MenuItemCompat.OnActionExpandListener {

    final MenuItem menuItem;
    final GroupsFragment fragment;

    SearchMenuItemListener(GroupsFragment fragment, MenuItem menuItem) {
        this.fragment = fragment;
        this.menuItem = menuItem;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        fragment.fab.setVisibility(View.GONE);
        menuItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        fragment.searchQuery = "";
        fragment.fab.setVisibility(View.VISIBLE);
        menuItem.setVisible(true);
        return true;
    }
}
