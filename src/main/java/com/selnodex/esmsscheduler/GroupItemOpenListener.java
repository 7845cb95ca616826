/*
 * Tap on a group row: takes the Group at that position in fragment.groups and opens
 * GroupDetailsActivity with its id in the GROUP_ID extra. The adapter position must index that
 * same list.
 */
package com.selnodex.esmsscheduler;

import android.content.Intent;
import android.view.View;

import com.selnodex.esmsscheduler.adapter.GroupClickListener;
import com.selnodex.esmsscheduler.model.Group;

class GroupItemOpenListener implements GroupClickListener {

    final GroupsFragment fragment;

    GroupItemOpenListener(GroupsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int itemPosition, View view) {
        Group group = (Group) fragment.groups.get(itemPosition);
        Intent intent = new Intent(fragment.getActivity(), GroupDetailsActivity.class);
        intent.putExtra("GROUP_ID", group.getId());
        fragment.startActivity(intent);
    }
}
