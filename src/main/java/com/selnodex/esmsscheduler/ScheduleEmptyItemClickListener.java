/*
 * List item listener for the schedule editor whose onItemClick does nothing with the clicked
 * position, view or id.
 */
package com.selnodex.esmsscheduler;

import android.view.View;
import android.widget.AdapterView;

class ScheduleEmptyItemClickListener implements AdapterView.OnItemClickListener {
    final EditScheduleActivity activity;

    ScheduleEmptyItemClickListener(EditScheduleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }
}
