/*
 * Handles a pick from the compose screen's recipient suggestions. The chosen contact becomes a
 * ContactGroup, which is added to selectedRecipients unless containsRecipient reports it as
 * already there. Its name is then appended to the shared recipients text and a toast confirms the
 * addition. Whatever the outcome, the search box is cleared and the recipient edit area is shown.
 */
package com.selnodex.esmsscheduler;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.selnodex.esmsscheduler.model.Contact;
import com.selnodex.esmsscheduler.model.ContactGroup;

class CreateScheduleRecipientItemClickListener implements AdapterView.OnItemClickListener {

    final CreateScheduleActivity activity;

    CreateScheduleRecipientItemClickListener(CreateScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Contact contact = (Contact) activity.contacts.get(position);

        // A new ContactGroup copies name, number, number type and contact id; containsRecipient uses
        // the first three to spot duplicates.
        ContactGroup recipient = new ContactGroup();
        recipient.setName(contact.getDisplayName());
        recipient.setNumber(contact.getPhoneNumber());
        recipient.setNumberType(contact.getNumberType());
        recipient.setContactId(contact.getId());

        // A duplicate only shows a snackbar; nothing is added and the text is left unchanged.
        if (activity.containsRecipient(recipient)) {
            Snackbar.make(activity.rootLayout, "Duplicated recipient", Snackbar.LENGTH_SHORT).show();
        }
        else {
            activity.selectedRecipients.add(recipient);

            String recipientDisplay = recipient.getName();
            // recipientsText and recipientEditLayout are static fields of CreateScheduleActivity,
            // reached through the class rather than through the activity.
            String previousRecipients = CreateScheduleActivity.recipientsText.getText().toString();

            // The separator goes only between names: with "Ann" already shown, picking Bob gives
            // "Ann, Bob", while an empty field gives just "Bob".
            if (previousRecipients.length() > 0) {
                String newRecipients = previousRecipients + ", " + recipientDisplay;
                CreateScheduleActivity.recipientsText.setText(newRecipients);
            }
            else {
                String newRecipients = previousRecipients + recipientDisplay;
                CreateScheduleActivity.recipientsText.setText(newRecipients);
            }

            String toastMessage = recipientDisplay + " added";
            Toast.makeText(activity.context, toastMessage, Toast.LENGTH_SHORT).show();
        }

        // Reset the edit box
        activity.recipientSearch.setText("");
        CreateScheduleActivity.recipientEditLayout.setVisibility(View.VISIBLE);
    }

}
