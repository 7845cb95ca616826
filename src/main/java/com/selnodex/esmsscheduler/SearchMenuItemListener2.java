package com.selnodex.esmsscheduler;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

class SearchMenuItemListener2 implements MenuItemCompat.OnActionExpandListener
{
	final RecipientGroupFragment fragment;

	SearchMenuItemListener2(RecipientGroupFragment recipientGroupFragment)
	{
		fragment = recipientGroupFragment;
	}

	public boolean onMenuItemActionExpand(MenuItem menuitem)
	{

		return true;
	}

	public boolean onMenuItemActionCollapse(MenuItem menuitem)
	{
		// Clears the stored query when the search box closes; the list filter itself is left as it
		// was.
		fragment.searchQuery = "";

		return true;
	}

}
