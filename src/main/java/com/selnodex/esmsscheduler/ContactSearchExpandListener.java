/*
 * Expand listener for the contact search item. Both callbacks return true so the item may expand
 * and collapse, and collapsing resets the fragment's search query to empty.
 */
package com.selnodex.esmsscheduler;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

class ContactSearchExpandListener implements MenuItemCompat.OnActionExpandListener {

    final ContactSelectionFragment fragment;

    ContactSearchExpandListener(ContactSelectionFragment c){
        this.fragment = c;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // set the search query to empty
        fragment.searchQuery = "";
        return true;
    }
}
