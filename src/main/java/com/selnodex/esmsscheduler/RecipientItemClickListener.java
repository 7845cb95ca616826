/*
 * Adds a tapped contact to the RescheduleActivity's recipients unless containsRecipient reports it
 * is already there. It then appends the name to the static recipientsText as a comma-separated
 * list. In both cases it clears the search box and shows the recipient area.
 */
package com.selnodex.esmsscheduler;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.selnodex.esmsscheduler.model.Contact;
import com.selnodex.esmsscheduler.model.ContactGroup;

class RecipientItemClickListener implements AdapterView.OnItemClickListener
{
	final RescheduleActivity activity;

	RecipientItemClickListener(RescheduleActivity rescheduleActivity)
	{
		activity = rescheduleActivity;
	}

	public void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		// Position i indexes activity.contacts, so that list must match the rows being shown.
		Contact contact = (Contact)activity.contacts.get(i);
		ContactGroup recipient = new ContactGroup();
		recipient.setName(contact.getDisplayName());
		recipient.setContactId(contact.getId());
		recipient.setNumber(contact.getPhoneNumber());

		if (activity.containsRecipient(recipient))
		{
			// A duplicate only triggers the snackbar; recipients and the text stay unchanged.
			Snackbar.make(activity.rootLayout, "Duplicated recipient", Snackbar.LENGTH_SHORT).show();

		}
		else
		{
			activity.recipients.add(recipient);
			String displayName = recipient.getName();


			String currentRecipients = RescheduleActivity.recipientsText.getText().toString();

			// Example: "" plus "Bob" gives "Bob", while "Ann" plus "Bob" gives "Ann, Bob".
			if(currentRecipients.length() > 0)
			{
				currentRecipients = currentRecipients+ ", ";

			}

			currentRecipients = currentRecipients+ displayName;

			RescheduleActivity.recipientsText.setText(currentRecipients);


			Toast.makeText(activity.context,displayName+" added", Toast.LENGTH_SHORT).show();

		}

		// Runs for duplicates too, so the search is always reset after a tap.
		activity.recipientSearch.setText("");
		RescheduleActivity.recipientLayout.setVisibility(View.VISIBLE);


	}

}
