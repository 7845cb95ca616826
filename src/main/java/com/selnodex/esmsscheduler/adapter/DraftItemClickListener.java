/*
 * Callback for a tap on a row, given its position and view.
 */
package com.selnodex.esmsscheduler.adapter;

import android.view.View;

public interface DraftItemClickListener {
    public void onItemClick(int position, View v);
}
