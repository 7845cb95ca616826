/*
 * Callback for a long press on a row, given position and view.
 */
package com.selnodex.esmsscheduler.adapter;

import android.view.View;

public interface DraftItemLongClickListener {

    public void onItemLongClick(int position, View v);
}
