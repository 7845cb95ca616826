/*
 * Removes one member from the group on confirmation: from the activity's list, from the adapter's
 * view and from the database by the member's id. It then shows a toast with the member's name.
 */
package com.selnodex.esmsscheduler;

import android.content.DialogInterface;
import android.widget.Toast;

import com.selnodex.esmsscheduler.model.GroupMember;

class RemoveMemberConfirmListener implements DialogInterface.OnClickListener {
    final GroupDetailsActivity activity;
    final int position;
    final GroupMember member;

    RemoveMemberConfirmListener(GroupDetailsActivity activity, int position, GroupMember member) {
        this.activity = activity;
        this.position = position;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // position must still point at member, and the list shrinks before the adapter is told so
        // both stay in step.
        activity.members.remove(position);
        activity.membersAdapter.notifyItemRemoved(position);
        activity.groupDao.deleteContactGroupMember(member.getId());
        Toast.makeText(activity.getApplicationContext(), member.getContactName() + " removed", Toast.LENGTH_SHORT).show();
    }
}
