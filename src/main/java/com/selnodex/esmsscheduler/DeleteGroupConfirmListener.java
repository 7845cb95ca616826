package com.selnodex.esmsscheduler;

import android.content.DialogInterface;
import android.widget.Toast;

import com.selnodex.esmsscheduler.model.GroupSent;
import com.selnodex.esmsscheduler.model.GroupMember;
import com.selnodex.esmsscheduler.model.GroupScheduled;

import java.util.List;

/**
 * Deletes a group together with its member, scheduled and sent rows, then closes the screen.
 */
class DeleteGroupConfirmListener implements DialogInterface.OnClickListener {
    final GroupDetailsActivity activity;

    DeleteGroupConfirmListener(GroupDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The group row goes first; the three lists below are still queried by the same group id.
        activity.groupDao.deleteContactGroup(activity.groupId);
        List members = activity.groupDao.listContactGroupMembers(activity.groupId);
        int index2 = 0;
        while (true) {
            int i = index2;
            if (i >= members.size()) {
                break;
            }
            // Each member row is deleted by its own id, not by the group id.
            activity.groupDao.deleteContactGroupMember(((GroupMember) members.get(i)).getId());
            index2 = i + 1;
        }
        List scheduled = activity.groupDao.listGroupScheduled(activity.groupId);
        int index3 = 0;
        while (true) {
            int i2 = index3;
            if (i2 >= scheduled.size()) {
                break;
            }
            activity.groupDao.deleteGroupScheduled(((GroupScheduled) scheduled.get(i2)).getId());
            index3 = i2 + 1;
        }
        List sent = activity.groupDao.listGroupSent(activity.groupId);
        int index4 = 0;
        while (true) {
            int i3 = index4;
            if (i3 < sent.size()) {
                activity.groupDao.deleteGroupSent(((GroupSent) sent.get(i3)).getId());
                index4 = i3 + 1;
            } else {
                // Reached only after all three lists are exhausted, so an empty group still shows
                // the toast and finishes.
                Toast.makeText(activity.context, "Group deleted", Toast.LENGTH_SHORT).show();
                activity.finish();
                return;
            }
        }
    }
}
