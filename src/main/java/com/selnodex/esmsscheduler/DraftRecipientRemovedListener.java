/*
 * Callbacks from the recipient adapter to the draft editor. They hide the list area when no
 * recipients remain, show the new formatted label and a removal toast after a removal, and dismiss
 * the contact picker dialog when the display empties.
 */
package com.selnodex.esmsscheduler;

import android.view.View;
import android.widget.Toast;

import com.selnodex.esmsscheduler.adapter.RecipientListener;
import com.selnodex.esmsscheduler.model.ContactGroup;

class DraftRecipientRemovedListener implements RecipientListener {
    final EditDraftAndScheduleActivity activity;

    DraftRecipientRemovedListener(EditDraftAndScheduleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onRecipientsEmpty() {
        activity.listLayout.setVisibility(View.GONE);
    }
    @Override
    public void onRecipientsChanged(ContactGroup removedRecipient, String formattedRecipients) {
        activity.recipientList.setText(formattedRecipients);
        Toast.makeText(activity.context, removedRecipient.getName() + " removed",
                Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onDisplayEmpty() {
        // The pick-contact dialog may not have been created yet, hence the null check.
        if (activity.pickContactDialog != null) {
            activity.pickContactDialog.dismiss();
        }
    }
}
