/*
 * Callback for a tap on a group row, given its adapter position and view.
 */
package com.selnodex.esmsscheduler.adapter;

import android.view.View;

public interface GroupClickListener
{
    void onItemClick(int position, View view);
}
