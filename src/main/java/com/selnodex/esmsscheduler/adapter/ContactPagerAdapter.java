package com.selnodex.esmsscheduler.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.ak;
import android.support.v4.app.z;

import com.selnodex.esmsscheduler.ContactSelectionFragment;
import com.selnodex.esmsscheduler.RecipientGroupFragment;

/**
 * Two-page pager: page 0 is contacts and page 1 is groups.
 */
public class ContactPagerAdapter extends ak {


    private String[] titles = {"CONTACT", "GROUP"};
    final int tabCount = 2;

    public ContactPagerAdapter(z fm, Context context) {
        super(fm);
    }

    /**
     * Returns no title for every page.
     */
    @Override
    public CharSequence c(int position) {
        return null;
    }

    @Override
    public Fragment a(int position) {

        // A position outside 0..1 yields null.
        Fragment fr = null;
        switch(position){
            case 0:
                fr = new ContactSelectionFragment();
                break;
            case 1:
                fr = new RecipientGroupFragment();
                break;
        }
        return fr;

    }

    // -2 tells the pager that no position is kept, so pages are rebuilt
    @Override
    public int a(Object object) {
        return -2;
    }

    /**
     * Page count follows the titles array, currently 2.
     */
    @Override
    public int b() {
        return titles.length;
    }
}
