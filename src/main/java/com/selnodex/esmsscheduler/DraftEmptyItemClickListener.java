/*
 * List item listener for the draft editor whose onItemClick does nothing with the clicked
 * position, view or id.
 */
package com.selnodex.esmsscheduler;

import android.view.View;
import android.widget.AdapterView;

class DraftEmptyItemClickListener implements AdapterView.OnItemClickListener {
    final EditDraftAndScheduleActivity activity;

    DraftEmptyItemClickListener(EditDraftAndScheduleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }
}
