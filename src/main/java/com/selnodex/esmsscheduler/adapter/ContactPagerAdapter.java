/*
 * Supplies the pager's two pages, contact selection and group selection, with titles taken from
 * titles. getItem creates a new fragment on each call. getItemPosition makes the pager drop and
 * rebuild its pages when its data changes.
 */
package com.selnodex.esmsscheduler.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;

import com.selnodex.esmsscheduler.ContactSelectionFragment;
import com.selnodex.esmsscheduler.RecipientGroupFragment;

public class ContactPagerAdapter extends FragmentStatePagerAdapter {


    private String[] titles = {"CONTACT", "GROUP"};
    final int tabCount = 2;

    /**
     * The context is accepted but not kept.
     */
    public ContactPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    /**
     * The tab titles.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // The position must be 0 or 1; any other index throws.
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fr = null;
        switch(position){
            case 0:
                fr = new ContactSelectionFragment();
                break;
            case 1:
                fr = new RecipientGroupFragment();
                break;
        }
        // Null for any position other than 0 or 1; getCount keeps positions to those two.
        return fr;

    }

    // -2 tells the pager that no position is kept, so pages are rebuilt
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
