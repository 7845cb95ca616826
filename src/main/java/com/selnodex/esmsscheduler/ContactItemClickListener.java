/*
 * Toggles a contact's selection when its row in the contact list is tapped, keeping the Contact
 * flag, the activity's selectedContacts list, the row's checkbox and the action bar subtitle in
 * step.
 */
package com.selnodex.esmsscheduler;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.selnodex.esmsscheduler.model.Contact;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ContactLoadTask task;

    ContactItemClickListener(ContactLoadTask task) {
        this.task = task;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes allContacts directly, which works because ContactLoadTask builds the
        // list adapter over that same list.
        Contact contact = (Contact) task.activity.allContacts.get(position);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        if (contact.getSelected()) {
            contact.setSelected(false);
            task.activity.selectedContacts.remove(contact);
            checkBox.setChecked(false);
        } else {
            contact.setSelected(true);
            task.activity.selectedContacts.add(contact);
            checkBox.setChecked(true);
        }
        task.activity.actionBar.setSubtitle(String.valueOf(task.activity.selectedContacts.size()) + " selected");
    }
}
