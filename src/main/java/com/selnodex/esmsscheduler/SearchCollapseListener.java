/*
 * While the templates search field is expanded, hides the add button and the menu item passed in,
 * which TemplatesFragment sets to the sort item. Collapsing clears the saved query and shows both
 * again.
 */
package com.selnodex.esmsscheduler;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;
import android.view.View;

class SearchCollapseListener implements MenuItemCompat.OnActionExpandListener {

    final TemplatesFragment fragment;
    final MenuItem item;

    SearchCollapseListener(TemplatesFragment fragment, MenuItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem menuItem) {
        fragment.addButton.setVisibility(View.GONE);

        item.setVisible(false);

        // Returning true lets the expansion go ahead; the collapse handler below does the same.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
        // Clearing the query stops onResume() from applying an old search.
        fragment.searchQuery = "";

        fragment.addButton.setVisibility(View.VISIBLE);

        item.setVisible(true);

        return true;
    }

}
