/*
 * Callback for a long press on a list item, given its position and view.
 */
package com.selnodex.esmsscheduler.adapter;

import android.view.View;

public interface OnItemLongClickListener {
    public void onItemLongClick(int position, View v);
}
