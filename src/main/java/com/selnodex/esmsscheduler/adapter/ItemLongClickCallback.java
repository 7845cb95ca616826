/*
 * Callback that receives the adapter position and view of a long-pressed row.
 */
package com.selnodex.esmsscheduler.adapter;

import android.view.View;

public interface ItemLongClickCallback {
    void onItemLongClick(int p, View view);
}
