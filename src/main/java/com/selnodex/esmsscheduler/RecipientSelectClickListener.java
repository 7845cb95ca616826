package com.selnodex.esmsscheduler;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

/**
 * Opens the recipient picker with the current recipients; the result returns under request code 1001.
 */
class RecipientSelectClickListener implements View.OnClickListener {
    final CreateScheduleActivity activity;

    RecipientSelectClickListener(CreateScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent newIntent = new Intent(activity.context, RecipientSelectionActivity.class);

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("SELECTED_RECIPIENTS", (ArrayList) activity.selectedRecipients);
        newIntent.putExtras(bundle);

        activity.startActivityForResult(newIntent, 1001);
    }
}
