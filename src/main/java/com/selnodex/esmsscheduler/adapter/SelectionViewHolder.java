/*
 * Plain holder for the avatar, name, number and checkbox views of one contact row, rebuilt on each
 * getView.
 */
package com.selnodex.esmsscheduler.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class SelectionViewHolder
{
    ImageView avatarImage;

    TextView avatarLetter;
    TextView nameText;
    TextView numberText;

    CheckBox checkBox;
}
