package com.selnodex.esmsscheduler;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

class RecipientGroupSearchMenuItemListener implements MenuItemCompat.OnActionExpandListener
{
	final RecipientGroupFragment fragment;

	RecipientGroupSearchMenuItemListener(RecipientGroupFragment recipientGroupFragment)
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
