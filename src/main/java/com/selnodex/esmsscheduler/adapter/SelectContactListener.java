/*
 * Updates the contact selection when a contact row's checkbox is tapped. The CheckBox flips its
 * state before calling this listener, so isChecked gives the new state. A checked box adds an
 * entry for the contact and an unchecked box removes it. Removal in ContactSelectionAdapter
 * matches on the number only.
 */
package com.selnodex.esmsscheduler.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.selnodex.esmsscheduler.model.Contact;
import com.selnodex.esmsscheduler.model.ContactGroup;

class SelectContactListener implements View.OnClickListener {

    final ContactSelectionAdapter adapter;
    final Contact contact;

    SelectContactListener(ContactSelectionAdapter adapter, Contact contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {
        CheckBox checkBox = (CheckBox) view;
        if (checkBox.isChecked()) {
            // Uses the same fields as getView's lookup entry, so the stored number is the one
            // isSelected compares.
            ContactGroup member = new ContactGroup();
            member.setName(contact.getDisplayName());
            member.setNumber(contact.getPhoneNumber());
            member.setContactId(contact.getId());
            adapter.addSelected(member);
        } else {
            ContactGroup removedMember = new ContactGroup();
            removedMember.setName(contact.getDisplayName());
            removedMember.setNumber(contact.getPhoneNumber());
            removedMember.setContactId(contact.getId());
            adapter.removeSelected(removedMember);
        }
    }
}
