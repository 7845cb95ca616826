/*
 * On a long press on a row, records the id of the message at that position as selectedMessageId,
 * which the later option dialogs read, then shows the options list for that position.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

import com.selnodex.esmsscheduler.adapter.ScheduledItemLongClickListener;
import com.selnodex.esmsscheduler.model.ScheduledMessage;

class ItemOptionsListener implements ScheduledItemLongClickListener {
    final ScheduledMessagesFragment fragment;

    ItemOptionsListener(ScheduledMessagesFragment instance) {
        fragment = instance;
    }

    @Override
    public void onItemLongClick(int position, View v) {
        ScheduledMessage item = (ScheduledMessage) fragment.messages.get(position);
        fragment.selectedMessageId = item.getId();
        fragment.showItemOptions(position);
    }
}
