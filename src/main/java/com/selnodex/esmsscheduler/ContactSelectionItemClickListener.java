package com.selnodex.esmsscheduler;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.selnodex.esmsscheduler.model.Contact;
import com.selnodex.esmsscheduler.model.ContactGroup;

/**
 * Adds or removes the tapped contact in the fragment's selection; the row's checkbox holds whether
 * it is currently selected.
 */
class ContactSelectionItemClickListener implements AdapterView.OnItemClickListener {

    final LoadContactsTask loadTask;
    ContactSelectionItemClickListener(LoadContactsTask l){
         loadTask = l;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // get the clicked contact
        Contact item = (Contact) loadTask.fragment.contacts.get(position);

        // get the reference to checkbox
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);

        // set or unset the check
        if (checkBox.isChecked()) {
            // unset the checkbox
            ContactGroup group = new ContactGroup();
            // Only name, number and contact id are copied; the number type is not, unlike
            // recipients picked on the compose screen.
            group.setName(item.getDisplayName());
            group.setNumber(item.getPhoneNumber());
            group.setContactId(item.getId());
            // remove the contact from the selection
            loadTask.fragment.removeGroup(group);
            // The checkbox state decides whether a click adds or removes the contact, so it is
            // flipped after the selection changes.
            checkBox.setChecked(false);

        } else {
            // set the checkbox
            ContactGroup group = new ContactGroup();
            group.setName(item.getDisplayName());
            group.setNumber(item.getPhoneNumber());
            group.setContactId(item.getId());
            // add the contact into the selection
            loadTask.fragment.addGroup(group);
            // Set after addGroup, as in the removal branch, so the box shows the state the
            // selection now has.
            checkBox.setChecked(true);
        }
    }
}
