/*
 * On a tap on a list row, looks up the message at that adapter position in the fragment's messages
 * list, records its id as selectedMessageId and opens the editor for that id.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

import com.selnodex.esmsscheduler.adapter.ScheduledItemClickListener;
import com.selnodex.esmsscheduler.model.ScheduledMessage;

class ItemClickListener implements ScheduledItemClickListener {
    final ScheduledMessagesFragment fragment;

    ItemClickListener(ScheduledMessagesFragment instance) {
        fragment = instance;
    }

    @Override
    public void onItemClick(int position, View v) {
        ScheduledMessage item = (ScheduledMessage) fragment.messages.get(position);
        fragment.selectedMessageId = item.getId();
        fragment.openEditor(fragment.selectedMessageId);
    }
}
