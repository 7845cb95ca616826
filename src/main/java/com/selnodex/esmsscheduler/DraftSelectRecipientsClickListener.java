/*
 * Launches the recipient selection screen and passes it the recipients already chosen in the draft
 * editor under the key SELECTED_RECIPIENTS.
 */
package com.selnodex.esmsscheduler;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selnodex.esmsscheduler.model.ContactGroup;

import java.util.ArrayList;

class DraftSelectRecipientsClickListener implements View.OnClickListener {
    final EditDraftAndScheduleActivity activity;

    DraftSelectRecipientsClickListener(EditDraftAndScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent recipientPlacer = new Intent(activity.context, RecipientSelectionActivity.class);
        Bundle receivedContactData = new Bundle();
        // The cast requires selectedRecipients to be an ArrayList at runtime; any other List type
        // throws ClassCastException.
        receivedContactData.putParcelableArrayList(
                "SELECTED_RECIPIENTS", (ArrayList<ContactGroup>) activity.selectedRecipients);
        recipientPlacer.putExtras(receivedContactData);
        // Request code 1001 identifies this launch when its result comes back to the activity.
        activity.startActivityForResult(recipientPlacer, 1001);
    }
}
