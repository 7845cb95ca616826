/*
 * Finishes member selection by storing the chosen contacts through the activity. When the screen
 * was opened to create a group, it also opens that group's details before closing.
 */
package com.selnodex.esmsscheduler;

import android.content.Intent;
import android.view.View;

class GroupMemberDoneClickListener implements View.OnClickListener {
    final GroupMemberSelectionActivity activity;

    GroupMemberDoneClickListener(GroupMemberSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.addSelectedContacts();
        // The mode check ignores case and needs a non-null actionMode.
        if (activity.actionMode.equalsIgnoreCase("MODE_CREATE_GROUP")) {
            Intent groupIntent = new Intent(activity.context, GroupDetailsActivity.class);
            groupIntent.putExtra("GROUP_ID", activity.groupId);
            activity.startActivity(groupIntent);
        }
        activity.finish();
    }
}
