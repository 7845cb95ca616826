/*
 * Updates the group selection when a group row's checkbox is tapped, using the member list read
 * from the database when the row was bound. Checking adds one type-1 entry for the group.
 * Unchecking removes that entry, matched on name and group id.
 */
package com.selnodex.esmsscheduler.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.selnodex.esmsscheduler.model.ContactGroup;
import com.selnodex.esmsscheduler.model.Group;
import com.selnodex.esmsscheduler.model.GroupMember;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds or removes a whole group from the selection, building its member entries from GroupMember
 * records.
 */
class SelectGroupListener implements View.OnClickListener {

    final ContactGroupSelectionAdapter adapter;
    final Group group;
    final List<GroupMember> members;

    SelectGroupListener(ContactGroupSelectionAdapter adapter, Group group, List<GroupMember> members) {
        this.adapter = adapter;
        this.group = group;
        this.members = members;
    }

    @Override
    public void onClick(View view) {
        CheckBox checkBox = (CheckBox) view;
        // isChecked already holds the new state, because the checkbox toggles before it calls
        // click listeners.
        if (checkBox.isChecked()) {
            ContactGroup contactGroup = new ContactGroup();
            contactGroup.setName(group.getName());
            contactGroup.setType(1);
            contactGroup.setGroupId(group.getId());
            List<ContactGroup> groupMembers = new ArrayList<>();
            // members already selected elsewhere are left out
            for (int i = 0; i < members.size(); i++) {
                ContactGroup contactMember = new ContactGroup();
                // Filled the way contact rows fill ContactGroup.
                contactMember.setName(members.get(i).getContactName());
                contactMember.setNumber(members.get(i).getContactNumber());
                contactMember.setContactId(members.get(i).getContactId());
                // hasMember checks the selection before this group is added. For members A and B
                // with A already picked alone, the entry holds only B; when every member is
                // already picked, the entry is added with an empty list.
                if(!adapter.hasMember(contactMember)){
                    groupMembers.add(contactMember);
                }
            }

            contactGroup.setMembers(groupMembers);
            adapter.addSelected(contactGroup);
        } else {
            ContactGroup contactGroup = new ContactGroup();
            contactGroup.setName(group.getName());
            contactGroup.setType(1);
            contactGroup.setGroupId(group.getId());
            // Only the name, type and group id are set, because removeSelected matches on those.
            adapter.removeSelected(contactGroup);

        }
    }
}
