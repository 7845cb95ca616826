/*
 * Tap handler for sent messages: it looks up the message at the tapped position, stores its id as
 * the fragment's selection and opens that message's details screen.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

import com.selnodex.esmsscheduler.adapter.ItemClickCallback;
import com.selnodex.esmsscheduler.model.SentMessage;

class SentItemClickListener implements ItemClickCallback {

    final SentMessagesFragment fragment;
    SentItemClickListener(SentMessagesFragment s){
        this.fragment = s;
    }
    /**
     * The position p is used directly as an index into the fragment's sentMessages list.
     */
    @Override
    public void onItemClick(int p, View v) {
        // get the message
        SentMessage sentMessage = (SentMessage) fragment.sentMessages.get(p);

        // get the message
        fragment.selectedMessageId = sentMessage.getId();

        // open the selected message to see details
        fragment.openSentDetails(fragment.selectedMessageId);
    }

}
