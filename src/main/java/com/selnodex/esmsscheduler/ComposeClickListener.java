/*
 * Click handler for the compose button that starts the schedule-creation activity, using the
 * fragment's activity as the intent's context.
 */
package com.selnodex.esmsscheduler;

import android.content.Intent;
import android.view.View;

class ComposeClickListener implements View.OnClickListener {
    final MessagesTabsFragment fragment;

    ComposeClickListener(MessagesTabsFragment m){
        this.fragment = m;
    }

    @Override
    public void onClick(View v) {
        // open the create schedule activity
        Intent scheduleIntent = new Intent(fragment.getActivity(), CreateScheduleActivity.class);
        fragment.startActivity(scheduleIntent);
    }
}
