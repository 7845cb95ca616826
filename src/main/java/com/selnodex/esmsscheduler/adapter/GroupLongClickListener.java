/*
 * Callback for a long press on a group row, given its adapter position and view.
 */
package com.selnodex.esmsscheduler.adapter;

import android.view.View;

public interface GroupLongClickListener
{
    void onItemLongClick(int position, View view);
}
