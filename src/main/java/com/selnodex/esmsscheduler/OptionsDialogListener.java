/*
 * Handles a choice in the item options list by turning the tapped index into an action code from
 * the fragment's actionIds and running edit, delete confirmation or send confirmation for the
 * captured row.
 */
package com.selnodex.esmsscheduler;

import android.content.DialogInterface;

class OptionsDialogListener implements DialogInterface.OnClickListener {
    final int position;
    final ScheduledMessagesFragment fragment;

    OptionsDialogListener(ScheduledMessagesFragment instance, int menuItemPosition) {
        fragment = instance;
        position = menuItemPosition;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0, 1, 2 maps to codes 1, 2, 3 in the same order as actionItems; a code with no
        // case does nothing.
        int actionId = fragment.actionIds[which];
        switch (actionId) {
            case 1:
                fragment.dismissAndEdit(fragment.selectedMessageId);
                break;
            case 2:
                fragment.confirmDelete(position);
                break;
            case 3:
                fragment.showSendConfirmation();
                break;
        }
    }
}
