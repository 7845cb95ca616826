package com.selnodex.esmsscheduler;

import android.content.DialogInterface;

/**
 * On confirm, deletes the selected message at the stored position.
 */
class SentDeleteConfirmListener implements DialogInterface.OnClickListener {
    final SentMessagesFragment fragment;
    final int position;
    SentDeleteConfirmListener(SentMessagesFragment sentMessagesFragment, int p){
         fragment = sentMessagesFragment;
         position = p;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Uses the id recorded by the long click together with the position captured when the
        // dialog opened.
        fragment.deleteMessage(fragment.selectedMessageId,position);
    }
}
