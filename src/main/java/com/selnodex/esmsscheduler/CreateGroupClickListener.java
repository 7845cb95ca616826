/*
 * Create button of the new-group dialog: inserts a group with the typed name, then opens member
 * selection for that group. Blank names are ignored and the dialog stays open.
 */
package com.selnodex.esmsscheduler;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selnodex.esmsscheduler.model.Group;

class CreateGroupClickListener implements View.OnClickListener {

    final GroupsFragment fragment;
    final InputMethodManager inputMethodManager;
    final EditText groupNameInput;

    CreateGroupClickListener(GroupsFragment fragment, EditText groupNameInput, InputMethodManager inputMethodManager) {
        this.fragment = fragment;
        this.groupNameInput = groupNameInput;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public void onClick(View view) {
        // Trimming stores "  Family " as "Family", and a name of only spaces counts as empty.
        String groupName = groupNameInput.getText().toString().trim();
        if (groupName.length() > 0) {
            Group group = new Group();
            group.setName(groupName);
            // The id returned by the DAO is narrowed to int to match the GROUP_ID extra.
            int groupId = (int) fragment.groupDao.insertContactGroup(group);

            Intent intent = new Intent(fragment.getActivity(), GroupMemberSelectionActivity.class);
            intent.putExtra("ACTION_MODE", "MODE_CREATE_GROUP");
            intent.putExtra("GROUP_ID", groupId);

            // The keyboard is hidden while the input is still in the dialog's window, before
            // dismissing and starting the next screen.
            inputMethodManager.hideSoftInputFromWindow(groupNameInput.getWindowToken(), 0);
            fragment.dialog.dismiss();
            fragment.startActivity(intent);
        }
    }
}
