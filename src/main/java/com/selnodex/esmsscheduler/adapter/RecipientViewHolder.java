/*
 * Plain holder for the name, number and delete views of one recipient row, filled anew on each
 * getView.
 */
package com.selnodex.esmsscheduler.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Recipient View Holder
 */


class RecipientViewHolder
{
    TextView nameText;
    TextView numberText;

    RelativeLayout deleteButton;
}
