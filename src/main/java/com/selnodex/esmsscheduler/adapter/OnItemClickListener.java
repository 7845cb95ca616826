/*
 * Callback for a tap on a list item, given its position and view.
 */
package com.selnodex.esmsscheduler.adapter;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(int position, View v);
}
