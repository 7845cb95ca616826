/*
 * Pager adapter for three tabs that creates a new scheduled, draft or sent messages fragment for
 * positions 0, 1 and 2, and names the tabs from a matching title array. Every item reports no
 * position, so each notifyDataSetChanged makes the pager drop its fragments and create them again
 * through getItem.
 */
package com.selnodex.esmsscheduler.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;

import com.selnodex.esmsscheduler.DraftMessagesFragment;
import com.selnodex.esmsscheduler.ScheduledMessagesFragment;
import com.selnodex.esmsscheduler.SentMessagesFragment;

/**
 * Pager adapter for the scheduled, draft and sent tabs.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Must match the length of titles and the cases in getItem; a larger count would meet a null
     * fragment and an index error in getPageTitle.
     */
    final int pageCount = 3; // Total pages
    private String[] titles = { "SCHEDULED", "DRAFT", "SENT" }; // Tab titles

    public TabPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    // -2: position none
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    @Override
    public Fragment getItem(int position) {

        // A position outside 0 to 2 leaves this null.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new ScheduledMessagesFragment();
                break;
            case 1:
                fragment = new DraftMessagesFragment();
                break;
            case 2:
                fragment = new SentMessagesFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
