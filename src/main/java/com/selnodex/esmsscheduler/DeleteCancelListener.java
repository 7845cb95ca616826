/*
 * Negative-button handler for the delete confirmation dialog; its click does nothing, so the
 * scheduled message is left as it was.
 */
package com.selnodex.esmsscheduler;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final ScheduledMessagesFragment fragment;

    DeleteCancelListener(ScheduledMessagesFragment instance) {
        fragment = instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
