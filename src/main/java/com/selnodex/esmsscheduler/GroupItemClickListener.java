/*
 * Toggles a tapped group in or out of the fragment's shared recipient selection, and refuses
 * groups that have no members with a toast. Checking a group builds a type 1 ContactGroup whose
 * members are the group's contacts that are not already selected, then adds it. Unchecking builds
 * a record carrying only the name and group id, which removeSelectedGroup uses to find the entry.
 * The row's checkbox is set after the selection list changes.
 */
package com.selnodex.esmsscheduler;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Toast;

import com.selnodex.esmsscheduler.model.ContactGroup;
import com.selnodex.esmsscheduler.model.Group;
import com.selnodex.esmsscheduler.model.GroupMember;

import java.util.ArrayList;
import java.util.List;

class GroupItemClickListener implements AdapterView.OnItemClickListener
{
	final RecipientGroupFragment fragment;

	GroupItemClickListener(RecipientGroupFragment recipientGroupFragment)
	{
		fragment = recipientGroupFragment;
	}

	public void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		// Position i is looked up directly in fragment.groups, the list the adapter was built
		// from.
		Group selectedGroup = (Group)fragment.groups.get(i);
		
		if(fragment.groupDatabase.listContactGroupMembers(selectedGroup.getId()).size() == 0)
		{
			Toast.makeText(fragment.context, "Can't add empty group to recipient.", Toast.LENGTH_SHORT).show();
		}
		else
		{
			CheckBox groupCheckbox = (CheckBox)view.findViewById(R.id.checkbox);
			
	        if(groupCheckbox.isChecked())
			{
	        	//group is already checked, so uncheck it
	        	
				ContactGroup selectedContactGroup = new ContactGroup();
				selectedContactGroup.setName(selectedGroup.getName());
				// Type 1 marks the entry as a group; removeSelectedGroup and isGroupSelected look
				// only at type 1 entries when handling groups.
				selectedContactGroup.setType(1);
				selectedContactGroup.setGroupId(selectedGroup.getId());

				// Removal matches on name, ignoring case, and on group id, so the members list is
				// not filled in here.
				fragment.removeSelectedGroup(selectedContactGroup);
				groupCheckbox.setChecked(false);
	        	
			}
			else
			{
				//group is unchecked, so check it
				
				ContactGroup selectedContactGroup = new ContactGroup();
				selectedContactGroup.setName(selectedGroup.getName());
				selectedContactGroup.setType(1);
				selectedContactGroup.setGroupId(selectedGroup.getId());

				//Create a list to contain all the group members as ContactGroup objects
				List recipientsList = new ArrayList();
				List membersList = fragment.groupDatabase.listContactGroupMembers(selectedGroup.getId());
				
				for (int s = 0; s < membersList.size(); s++)
				{

					// isGroupSelected compares by phone number. A member whose number is already
					// in another selected group, or was chosen on its own, is therefore left out,
					// so the same number is not added twice.
					ContactGroup contact = new ContactGroup();
					contact.setName(((GroupMember) membersList.get(s)).getContactName());
					contact.setNumber(((GroupMember) membersList.get(s)).getContactNumber());
					contact.setContactId(((GroupMember) membersList.get(s)).getContactId());

					//Check if the group member has already been selected or not
					if (!fragment.isGroupSelected(contact))
					{
						recipientsList.add(contact);
					}
					
				}
				// If every member was already selected, the list is empty but the group is still
				// added.
				selectedContactGroup.setMembers(recipientsList);

				fragment.addSelectedGroup(selectedContactGroup);
				groupCheckbox.setChecked(true);
			}
			
		}
		
	}

}
