/*
 * Negative-button handler for the delete dialog. It does nothing, so the dialog simply closes and
 * no message is deleted.
 */
package com.selnodex.esmsscheduler;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final SentMessagesFragment fragment;

    CancelClickListener(SentMessagesFragment sentMessagesFragment){
        fragment = sentMessagesFragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
