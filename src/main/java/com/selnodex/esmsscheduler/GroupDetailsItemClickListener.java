/*
 * Turns a tap on a member row into the activity's remove-member dialog for that position; the
 * tapped view itself is not used.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

import com.selnodex.esmsscheduler.adapter.MemberClickListener;

class GroupDetailsItemClickListener implements MemberClickListener {
    final GroupDetailsActivity activity;

    GroupDetailsItemClickListener(GroupDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, View view) {
        activity.showRemoveMemberDialog(position);
    }
}
