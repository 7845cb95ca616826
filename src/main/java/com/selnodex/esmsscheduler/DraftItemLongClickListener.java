/*
 * Long press on a draft row: stores the message id in fragment.selectedMessageId, which the delete
 * and schedule actions later read. It then shows the action dialog for that row position.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

import com.selnodex.esmsscheduler.model.ScheduledMessage;

class DraftItemLongClickListener implements com.selnodex.esmsscheduler.adapter.DraftItemLongClickListener {

    final DraftMessagesFragment fragment;

    DraftItemLongClickListener(DraftMessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemLongClick(int itemPosition, View view) {
        ScheduledMessage message = (ScheduledMessage) fragment.messages.get(itemPosition);
        fragment.selectedMessageId = message.getId();
        fragment.showActionDialog(itemPosition);
    }
}
