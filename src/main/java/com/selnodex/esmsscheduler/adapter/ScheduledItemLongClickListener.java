/*
 * Callback for a long press on a row, with position and view.
 */
package com.selnodex.esmsscheduler.adapter;

import android.view.View;

public interface ScheduledItemLongClickListener {

    public void onItemLongClick(int position, View v);
}
