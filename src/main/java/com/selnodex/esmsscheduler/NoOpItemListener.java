/*
 * List item click handler that ignores every click; the stored activity reference is never read,
 * so installing it leaves item clicks without effect.
 */
package com.selnodex.esmsscheduler;

import android.view.View;
import android.widget.AdapterView;

/**
 * Ignores list item clicks.
 */
class NoOpItemListener implements AdapterView.OnItemClickListener {

    final CreateScheduleActivity activity;

    NoOpItemListener(CreateScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // Do nothing
    }
}
