/*
 * Ignores clicks on its dialog button, so choosing it deletes nothing and leaves the activity's
 * group data untouched.
 */
package com.selnodex.esmsscheduler;

import android.content.DialogInterface;

class DeleteGroupCancelListener implements DialogInterface.OnClickListener {
    final GroupDetailsActivity activity;

    DeleteGroupCancelListener(GroupDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
