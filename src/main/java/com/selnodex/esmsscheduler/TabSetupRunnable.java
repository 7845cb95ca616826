/*
 * When run, links the activity's TabLayout to the messages tab fragment's ViewPager so the tabs
 * follow its pages.
 */
package com.selnodex.esmsscheduler;

class TabSetupRunnable implements Runnable {

    final MainActivity activity;
    final MessagesTabsFragment tab;

    TabSetupRunnable(MainActivity activity, MessagesTabsFragment tab) {
        this.activity = activity;
        this.tab = tab;
    }

    @Override
    public void run() {
        activity.tabLayout.setupWithViewPager(tab.viewPager);
    }
}
