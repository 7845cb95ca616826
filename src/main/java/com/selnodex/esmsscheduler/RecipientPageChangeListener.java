/*
 * When the recipient pager lands on a page, refreshes that page's static adapter so selections
 * made on the other page show up.
 */
package com.selnodex.esmsscheduler;

import android.support.v4.view.ViewPager;

class RecipientPageChangeListener implements ViewPager.OnPageChangeListener
{
	final RecipientSelectionActivity activity;

	RecipientPageChangeListener(RecipientSelectionActivity recipientSelectionActivity)
	{
		activity = recipientSelectionActivity;
	}

	public void onPageScrollStateChanged(int i)
	{
		
	}
	
	public void onPageScrolled(int i, float f, int j)
	{
    	
    }
	
	public void onPageSelected(int position)
    {
        switch(position)
        {
        // default falls through to case 0, so any position other than 1 refreshes the contacts
        // adapter.
        default:
        case 0: 
        	ContactSelectionFragment.contactAdapter.notifyDataSetChanged();
            break;

        case 1:
        	RecipientGroupFragment.groupAdapter.notifyDataSetChanged();
            break;

        }
    }

}
