/*
 * Opens RecipientSelectionActivity, passing the activity's current recipients as a parcelable list
 * under "SELECTED_RECIPIENTS".
 */
package com.selnodex.esmsscheduler;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

class RecipientSelectionLauncher implements View.OnClickListener
{
	final RescheduleActivity activity;

	RecipientSelectionLauncher(RescheduleActivity rescheduleActivity)
	{
		activity = rescheduleActivity;
	}

	public void onClick(View view)
	{
		Intent newIntent = new Intent(activity.context, RecipientSelectionActivity.class);

		Bundle bundle = new Bundle();
		// The cast requires activity.recipients to be an ArrayList at runtime, or this throws
		// ClassCastException.
		bundle.putParcelableArrayList("SELECTED_RECIPIENTS", (ArrayList)activity.recipients);
		newIntent.putExtras(bundle);

		// The result comes back to the activity's onActivityResult with request code 1001.
		activity.startActivityForResult(newIntent, 1001);

	}

}
