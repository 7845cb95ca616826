/*
 * Forwards any click on its view to GroupDetailsActivity.pickImage() and keeps no state besides
 * the activity reference.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

class EditGroupClickListener implements View.OnClickListener {
    final GroupDetailsActivity activity;

    EditGroupClickListener(GroupDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.pickImage();
    }
}
