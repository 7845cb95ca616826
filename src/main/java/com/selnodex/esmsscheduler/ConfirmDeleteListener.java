/*
 * Positive-button handler of the delete confirmation. It removes the fragment's selectedMessageId
 * from storage and the adapter row at the position captured when the dialog was built.
 */
package com.selnodex.esmsscheduler;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    final DraftMessagesFragment fragment;
    final int position;

    ConfirmDeleteListener(DraftMessagesFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteMessage(fragment.selectedMessageId, position);
    }
}
