/*
 * Callback for a tap on a row, with position and view.
 */
package com.selnodex.esmsscheduler.adapter;

import android.view.View;

public interface ScheduledItemClickListener {

    public void onItemClick(int position, View v);
}
