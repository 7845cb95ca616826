/*
 * Positive-button handler for the send-now confirmation: it sends the message whose id the
 * fragment last stored in selectedMessageId.
 */
package com.selnodex.esmsscheduler;

import android.content.DialogInterface;

class SendNowListener implements DialogInterface.OnClickListener {
    final ScheduledMessagesFragment fragment;

    SendNowListener(ScheduledMessagesFragment instance) {
        fragment = instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.sendNow(fragment.selectedMessageId);
    }
}
