/*
 * Dialog button handler that cancels a pending scheduled message. It shows a short toast, asks the
 * activity's database to cancel the message by its id, then closes the activity.
 */
package com.selnodex.esmsscheduler;

import android.content.DialogInterface;
import android.widget.Toast;

class ConfirmationCancelListener implements DialogInterface.OnClickListener {

    final ConfirmationDialogActivity activity;

    ConfirmationCancelListener(ConfirmationDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(activity.context, "Message canceled", Toast.LENGTH_SHORT).show();
        activity.database.cancelScheduledMessage(activity.scheduledMessage.getId());
        activity.finish();
    }

}
