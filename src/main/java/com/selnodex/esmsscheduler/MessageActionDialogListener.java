/*
 * Handles a tap in the draft action dialog. which is the row index into fragment.actionValues, so
 * row 0 (value 1) asks to confirm deletion at this position and row 1 (value 2) opens the selected
 * message for scheduling.
 */
package com.selnodex.esmsscheduler;

import android.content.DialogInterface;

class MessageActionDialogListener implements DialogInterface.OnClickListener {

    final int position;
    final DraftMessagesFragment fragment;

    MessageActionDialogListener(DraftMessagesFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (fragment.actionValues[which]) {
            case 1:
                fragment.confirmDelete(position);
                break;
            case 2:
                fragment.scheduleMessage(fragment.selectedMessageId);
                break;
        }
    }
}
