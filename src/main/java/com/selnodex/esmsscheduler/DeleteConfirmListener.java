/*
 * Positive-button handler of the delete confirmation: it deletes the message whose id the fragment
 * last stored in selectedMessageId, and it removes the adapter row at the position captured when
 * the dialog was built.
 */
package com.selnodex.esmsscheduler;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final int position;
    final ScheduledMessagesFragment fragment;

    DeleteConfirmListener(ScheduledMessagesFragment instance, int menuItemPosition) {
        fragment = instance;
        position = menuItemPosition;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteMessage(fragment.selectedMessageId, position);
    }
}
