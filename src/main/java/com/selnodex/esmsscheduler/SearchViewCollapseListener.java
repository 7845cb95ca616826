/*
 * Keeps the toolbar consistent while the search field is open: expanding hides the shared compose
 * button and the sort menu item, and collapsing clears the fragment's stored query and shows both
 * again.
 */
package com.selnodex.esmsscheduler;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;
import android.view.View;

class SearchViewCollapseListener implements MenuItemCompat.OnActionExpandListener {
    final MenuItem menuItem;
    final ScheduledMessagesFragment fragment;

    SearchViewCollapseListener(ScheduledMessagesFragment instance, MenuItem item) {
        fragment = instance;
        menuItem = item;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        MessagesTabsFragment.composeButton.setVisibility(View.GONE);
        menuItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // With searchQuery cleared, later onResume and deleteMessage calls treat the list as
        // unfiltered.
        fragment.searchQuery = "";
        MessagesTabsFragment.composeButton.setVisibility(View.VISIBLE);
        menuItem.setVisible(true);
        return true;
    }
}
