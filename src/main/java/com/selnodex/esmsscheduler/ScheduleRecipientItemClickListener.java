/*
 * Handles a tap on a contact suggestion in the schedule editor. It builds a recipient from the
 * contact's fields and rejects it with a snackbar if containsRecipient finds it. Otherwise it adds
 * the recipient and appends its name to the comma-separated label. In either case the search text
 * is cleared and the list area is shown.
 */
package com.selnodex.esmsscheduler;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.selnodex.esmsscheduler.model.Contact;
import com.selnodex.esmsscheduler.model.ContactGroup;

class ScheduleRecipientItemClickListener implements AdapterView.OnItemClickListener {
    final EditScheduleActivity activity;

    ScheduleRecipientItemClickListener(EditScheduleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView adapterView, View clickedView, int existingPos, long id) {
        // The position indexes activity.contactList directly, so that list must follow the
        // adapter's row order.
        Contact selectedContact = activity.contactList.get(existingPos);

        ContactGroup selectedRecipient = new ContactGroup();
        selectedRecipient.setNumber(selectedContact.getDisplayName());
        selectedRecipient.setName(selectedContact.getId());
        selectedRecipient.setLookupKey(selectedContact.getPhoneNumber());

        if (activity.containsRecipient(selectedRecipient)) {
            Snackbar.make(activity.rootLayout, "Duplicated recipient", Snackbar.LENGTH_SHORT).show();
        } else {
            activity.selectedRecipients.add(selectedRecipient);
            String name = selectedRecipient.getName();
            String contactsLabel = activity.recipientList.getText().toString();
            String separator = ", ";
            // Only a non-empty label gets the separator: "Ann" plus Bob gives "Ann, Bob", and an
            // empty label gives "Bob".
            if (contactsLabel.length() > 0) {
                contactsLabel += separator + name;
            } else {
                contactsLabel += name;
            }
            activity.recipientList.setText(contactsLabel);
            Toast.makeText(activity.context, name + " added",
                    Toast.LENGTH_SHORT).show();
        }
        activity.recipientSearch.setText("");
        activity.listLayout.setVisibility(View.VISIBLE);
    }
}
