package com.selnodex.esmsscheduler;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;
import android.view.View;

/**
 * Hides the compose button and the sort item while the search view is expanded.
 */
class SearchExpandListener implements MenuItemCompat.OnActionExpandListener {

    final  SentMessagesFragment fragment;
    final MenuItem searchItem;
    SearchExpandListener(SentMessagesFragment f, MenuItem item){
         fragment = f;
         searchItem = item;
    }
    /**
     * Returning true allows the expand to go ahead.
     */
    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // hide the compose button
        MessagesTabsFragment.composeButton.setVisibility(View.GONE);

        // hide the sort item while searching
        searchItem.setVisible(false);
        return true;
    }

    /**
     * Collapsing clears the query, but the adapter filter is not reset here.
     */
    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // set the search query to empty
        fragment.searchQuery = "";

        // show the compose button
        MessagesTabsFragment.composeButton.setVisibility(View.VISIBLE);
        // Shows the sort item again after the search closes.
        searchItem.setVisible(true);
        return true;
    }
}
