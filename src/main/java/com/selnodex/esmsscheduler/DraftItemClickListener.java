/*
 * Tap on a draft row: records that message's id on the fragment and opens it for editing. The
 * position must index fragment.messages, whose raw elements are cast to ScheduledMessage.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

import com.selnodex.esmsscheduler.model.ScheduledMessage;

class DraftItemClickListener implements com.selnodex.esmsscheduler.adapter.DraftItemClickListener {

    final DraftMessagesFragment fragment;

    DraftItemClickListener(DraftMessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int itemPosition, View view) {
        ScheduledMessage message = (ScheduledMessage) fragment.messages.get(itemPosition);
        fragment.selectedMessageId = message.getId();
        fragment.openMessage(fragment.selectedMessageId);
    }
}
