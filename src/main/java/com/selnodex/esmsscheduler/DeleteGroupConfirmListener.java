/*
 * Deletes a group and everything recorded for it when the delete dialog is confirmed. The group
 * row goes first; then each member, scheduled and sent record is looked up by the group's id and
 * removed one by one by its own id. A toast reports the deletion and the details activity
 * finishes.
 */
package com.selnodex.esmsscheduler;

import android.content.DialogInterface;
import android.widget.Toast;

import com.selnodex.esmsscheduler.model.GroupSent;
import com.selnodex.esmsscheduler.model.GroupMember;
import com.selnodex.esmsscheduler.model.GroupScheduled;

import java.util.List;

class DeleteGroupConfirmListener implements DialogInterface.OnClickListener {
    final GroupDetailsActivity activity;

    DeleteGroupConfirmListener(GroupDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.groupDao.deleteContactGroup(activity.groupId);
        // The child lists are queried by groupId rather than through the group row, so deleting
        // the group first still finds them.
        List members = activity.groupDao.listContactGroupMembers(activity.groupId);
        for (int i = 0; i < members.size(); i++) {
            activity.groupDao.deleteContactGroupMember(((GroupMember) members.get(i)).getId());
        }
        List scheduled = activity.groupDao.listGroupScheduled(activity.groupId);
        for (int i = 0; i < scheduled.size(); i++) {
            activity.groupDao.deleteGroupScheduled(((GroupScheduled) scheduled.get(i)).getId());
        }
        List sent = activity.groupDao.listGroupSent(activity.groupId);
        for (int i = 0; i < sent.size(); i++) {
            activity.groupDao.deleteGroupSent(((GroupSent) sent.get(i)).getId());
        }
        Toast.makeText(activity.context, "Group deleted", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
