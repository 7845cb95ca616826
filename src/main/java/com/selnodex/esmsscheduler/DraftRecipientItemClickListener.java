/*
 * Handles a tap on a contact suggestion in the draft editor. It builds a recipient from the
 * contact and rejects it with a snackbar if isRecipientSelected reports it as already chosen.
 * Otherwise it adds the recipient to the selection and appends its name to the comma-separated
 * recipient label. In either case the search field is cleared and the list area is shown.
 */
package com.selnodex.esmsscheduler;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.selnodex.esmsscheduler.model.Contact;
import com.selnodex.esmsscheduler.model.ContactGroup;

class DraftRecipientItemClickListener implements AdapterView.OnItemClickListener {
    final EditDraftAndScheduleActivity activity;

    DraftRecipientItemClickListener(EditDraftAndScheduleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView adapterView, View clickedView, int existingPos, long clickCount) {
        // The clicked position indexes activity.contacts directly, so that list must be in the
        // same order as the adapter's rows.
        Contact selectedContact = activity.contacts.get(existingPos);

        ContactGroup selectedRecipient = new ContactGroup();
        selectedRecipient.setNumber(selectedContact.getPhoneNumber());
        selectedRecipient.setName(selectedContact.getDisplayName());
        selectedRecipient.setLookupKey(selectedContact.getPhoneNumber());
        selectedRecipient.setContactId(selectedContact.getId());

        if (activity.isRecipientSelected(selectedRecipient)) {
            Snackbar.make(activity.rootLayout, "Duplicated recipient", Snackbar.LENGTH_SHORT).show();
        } else {
            activity.selectedRecipients.add(selectedRecipient);
            String name = selectedRecipient.getName();
            String contactsLabel = activity.recipientList.getText().toString();
            String separator = ", ";
            // Only a non-empty label gets the separator: adding Bob to "Ann" gives "Ann, Bob", and
            // adding him to "" gives "Bob".
            if (contactsLabel.length() > 0) {
                contactsLabel += separator + name;
            } else {
                contactsLabel += name;
            }
            activity.recipientList.setText(contactsLabel);
            Toast.makeText(activity.context, name + " added", Toast.LENGTH_SHORT).show();
        }
        activity.recipientSearch.setText("");
        activity.listLayout.setVisibility(View.VISIBLE);
    }
}
