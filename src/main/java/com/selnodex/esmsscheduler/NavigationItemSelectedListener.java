/*
 * Routes drawer menu taps to MainActivity. The messages, groups and templates items call
 * showFragment with 1, 2 and 3. The themes, remove ads, settings, rate us, help and feedback, and
 * about items call handleNavigationItem with 4 through 9.
 */
package com.selnodex.esmsscheduler;

import android.view.MenuItem;

class NavigationItemSelectedListener implements android.support.design.widget.NavigationView.OnNavigationItemSelectedListener {

    final MainActivity activity;

    NavigationItemSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navigation_item_messages:
                activity.showFragment(1);
                break;
            case R.id.navigation_item_groups:
                activity.showFragment(2);
                break;
            case R.id.navigation_item_templates:
                activity.showFragment(3);
                break;
            case R.id.navigation_item_themes:
                activity.handleNavigationItem(4);
                break;
            case R.id.navigation_item_remove_ads:
                activity.handleNavigationItem(5);
                break;
            case R.id.navigation_item_settings:
                activity.handleNavigationItem(6);
                break;
            case R.id.navigation_item_rate_us:
                activity.handleNavigationItem(7);
                break;
            case R.id.navigation_item_help_feedback:
                activity.handleNavigationItem(8);
                break;
            case R.id.navigation_item_about:
                activity.handleNavigationItem(9);
                break;
        }
        // true is returned for every item, including items not in the switch, so each tap counts
        // as handled and the item is shown as selected.
        return true;
    }
}
