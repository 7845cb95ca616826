/*
 * Opens the groups fragment's create-group dialog when the attached view is clicked.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

class AddGroupClickListener implements View.OnClickListener {

    final GroupsFragment fragment;

    AddGroupClickListener(GroupsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showCreateGroupDialog();
    }
}
