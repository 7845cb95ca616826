/*
 * Long-press handler for group rows. Its body is empty, so a long press on a group does nothing.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

import com.selnodex.esmsscheduler.adapter.GroupLongClickListener;

class GroupItemNoOpListener implements GroupLongClickListener {

    final GroupsFragment fragment;

    GroupItemNoOpListener(GroupsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemLongClick(int itemPosition, View view) {
    }
}
