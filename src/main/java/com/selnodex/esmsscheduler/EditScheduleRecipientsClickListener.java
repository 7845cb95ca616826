/*
 * Opens RecipientSelectionActivity for a result, passing the activity's current selectedRecipients
 * so the picker starts from them.
 */
package com.selnodex.esmsscheduler;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

class EditScheduleRecipientsClickListener implements View.OnClickListener {
    final EditScheduleActivity activity;

    EditScheduleRecipientsClickListener(EditScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, RecipientSelectionActivity.class);
        Bundle args = new Bundle();
        // selectedRecipients must really be an ArrayList of Parcelable items for this cast to
        // work, and 1001 below is the request code the result comes back with.
        args.putParcelableArrayList("SELECTED_RECIPIENTS", (ArrayList) activity.selectedRecipients);
        intent.putExtras(args);
        activity.startActivityForResult(intent, 1001);
    }
}
