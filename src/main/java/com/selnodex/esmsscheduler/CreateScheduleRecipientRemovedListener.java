package com.selnodex.esmsscheduler;

import android.view.View;
import android.widget.Toast;

import com.selnodex.esmsscheduler.adapter.RecipientListener;
import com.selnodex.esmsscheduler.model.ContactGroup;

/**
 * Receives actionable events from recipient list.
 */
class CreateScheduleRecipientRemovedListener implements RecipientListener {

    final CreateScheduleActivity activity;

    CreateScheduleRecipientRemovedListener(CreateScheduleActivity activity) {
        this.activity = activity;
    }

    /**
     * Called when the last recipient is removed; the next pick shows the layout again.
     */
    @Override
    public void onRecipientsEmpty() {

        // Hide the recipients layout when no recipients remain
        CreateScheduleActivity.recipientEditLayout.setVisibility(View.GONE);
    }

    /**
     * contacts is the full joined text, so the view is replaced, not appended to.
     */
    @Override
    public void onRecipientsChanged(ContactGroup group, String contacts) {

        // Update selected recipients text view
        CreateScheduleActivity.recipientsText.setText(contacts);

        // Alert user
        Toast.makeText(activity.context, group.getName() + " removed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDisplayEmpty() {
        // Dismiss the dialog if it exists
        if (CreateScheduleActivity.alertDialog != null) {
            // Only the static dialog is closed; it is null when none was ever created.
            CreateScheduleActivity.alertDialog.dismiss();
        }
    }
}
