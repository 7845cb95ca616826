/*
 * Callback that receives the adapter position and view of a clicked row.
 */
package com.selnodex.esmsscheduler.adapter;

import android.view.View;

public interface ItemClickCallback {
    void onItemClick(int p, View view);
}
