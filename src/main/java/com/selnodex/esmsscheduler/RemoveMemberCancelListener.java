/*
 * Ignores clicks on its dialog button, so declining removes no member and changes neither the list
 * nor the database.
 */
package com.selnodex.esmsscheduler;

import android.content.DialogInterface;

class RemoveMemberCancelListener implements DialogInterface.OnClickListener {
    final GroupDetailsActivity activity;

    RemoveMemberCancelListener(GroupDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
