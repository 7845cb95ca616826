package com.selnodex.esmsscheduler;

import android.content.DialogInterface;

/**
 * Maps the chosen dialog row to an action through optionIds.
 */
class OptionSelectListener implements DialogInterface.OnClickListener {
    final SentMessagesFragment fragment;
    final int position;
    OptionSelectListener(SentMessagesFragment sentMessagesFragment,int p){
         fragment = sentMessagesFragment;
         position = p;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // the selected menu item
        int optionId = fragment.optionIds[which];

        // open the activity based on option name.
        switch (optionId) {
            // show the delete dialog
            case 1:
                fragment.showDeleteDialog(position);
                break;

            // open reschedule
            case 2:
                // The message id is taken from the fragment's selectedMessageId, which the long
                // click set.
                fragment.openReschedule(fragment.selectedMessageId);
                break;

            // open details
            case 3:
                fragment.openDetailsFromMenu(fragment.selectedMessageId);
                break;
        }
    }
}
