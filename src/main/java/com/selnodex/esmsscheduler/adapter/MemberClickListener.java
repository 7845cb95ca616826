package com.selnodex.esmsscheduler.adapter;

import android.view.View;

/**
 * Group member delete click listener
 */

public interface MemberClickListener
{
    void onItemClick(int position, View view);
}
