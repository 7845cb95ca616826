/*
 * Hides the compose button and the sort item while the drafts search view is expanded, and
 * restores both on collapse. Collapsing also clears the fragment's stored search text.
 */
package com.selnodex.esmsscheduler;

import android.view.MenuItem;
import android.view.View;

class DraftSearchMenuItemListener implements android.support.v4.view.MenuItemCompat.OnActionExpandListener {

    final MenuItem menuItem;
    final DraftMessagesFragment fragment;

    DraftSearchMenuItemListener(DraftMessagesFragment fragment, MenuItem menuItem) {
        this.fragment = fragment;
        this.menuItem = menuItem;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        MessagesTabsFragment.composeButton.setVisibility(View.GONE);
        menuItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Resetting searchQuery makes onResume and deleteMessage treat the list as unfiltered
        // afterwards.
        fragment.searchQuery = "";
        MessagesTabsFragment.composeButton.setVisibility(View.VISIBLE);
        menuItem.setVisible(true);
        // Both callbacks return true, so the expand or collapse goes ahead.
        return true;
    }
}
