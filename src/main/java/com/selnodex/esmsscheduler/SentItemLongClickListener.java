/*
 * Long-press handler for sent messages: it records the pressed message's id in the fragment and
 * opens the options dialog, whose choices later act on that stored id.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

import com.selnodex.esmsscheduler.adapter.ItemLongClickCallback;
import com.selnodex.esmsscheduler.model.SentMessage;

class SentItemLongClickListener implements ItemLongClickCallback {

    final  SentMessagesFragment fragment;
    SentItemLongClickListener(SentMessagesFragment f){
          fragment = f;
    }
    /**
     * The position is passed on as well, because the delete option works by position rather than
     * by id.
     */
    @Override
    public void onItemLongClick(int p, View v) {
        // get the message
        SentMessage sentMessage = (SentMessage) fragment.sentMessages.get(p);

        // get the message
        fragment.selectedMessageId = sentMessage.getId();

        // open the options dialog
        fragment.showOptionsDialog(p);
    }

}
