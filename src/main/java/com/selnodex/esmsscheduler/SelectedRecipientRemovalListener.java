/*
 * Handles recipient-removal events: it hides the recipient area when the list empties, shows the
 * new recipients text with a toast, and dismisses the open dialog when nothing is left to display.
 */
package com.selnodex.esmsscheduler;

import android.view.View;
import android.widget.Toast;

import com.selnodex.esmsscheduler.adapter.RecipientListener;
import com.selnodex.esmsscheduler.model.ContactGroup;

class SelectedRecipientRemovalListener implements RecipientListener
{
	final RescheduleActivity activity;

	SelectedRecipientRemovalListener(RescheduleActivity rescheduleActivity)
	{
		activity = rescheduleActivity;
	}

	public void onRecipientsEmpty()
	{
		RescheduleActivity.recipientLayout.setVisibility(View.GONE);

	}

	public void onRecipientsChanged(ContactGroup contactgroup, String s)
	{
		// s is the full updated recipients text and replaces the old text rather than being
		// appended to it.
		RescheduleActivity.recipientsText.setText(s);


		Toast.makeText(activity.context,contactgroup.getName()+" removed", Toast.LENGTH_SHORT).show();

	}

	public void onDisplayEmpty()
	{
		// activeDialog may be null when no dialog is open, so it is checked before dismiss().
		if(RescheduleActivity.activeDialog != null)
			RescheduleActivity.activeDialog.dismiss();

	}

}
