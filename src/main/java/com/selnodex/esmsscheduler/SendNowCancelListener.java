/*
 * Negative-button handler for the send-now confirmation; its click does nothing, so the message
 * stays scheduled unchanged.
 */
package com.selnodex.esmsscheduler;

import android.content.DialogInterface;

class SendNowCancelListener implements DialogInterface.OnClickListener {
    final ScheduledMessagesFragment fragment;

    SendNowCancelListener(ScheduledMessagesFragment instance) {
        fragment = instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
