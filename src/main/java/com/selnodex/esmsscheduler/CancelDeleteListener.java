/*
 * Negative-button handler for the delete confirmation. Its body is empty, so pressing it only
 * closes the dialog and deletes nothing.
 */
package com.selnodex.esmsscheduler;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {

    final DraftMessagesFragment fragment;

    CancelDeleteListener(DraftMessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
