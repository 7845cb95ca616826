/*
 * Holds the views of one group row and relays taps and long presses on its card to the static
 * listeners in GroupAdapter, passing the holder's current adapter position.
 */
package com.selnodex.esmsscheduler.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnodex.esmsscheduler.R;

/**
 * Group list item view holder
 */

public class GroupViewHolder extends ViewHolder implements View.OnClickListener, View.OnLongClickListener
{
    CardView container;
    ImageView avatarImage;
    TextView avatarLetter;
    TextView nameText;
    TextView countText;


    public GroupViewHolder(View parent)
    {
        super(parent);

        container = (CardView) parent.findViewById(R.id.container);
        avatarImage = (ImageView) parent.findViewById(R.id.img_avatar_icon);
        avatarLetter = (TextView) parent.findViewById(R.id.text_avatar_icon);
        nameText = (TextView) parent.findViewById(R.id.text_primary_name);
        countText = (TextView) parent.findViewById(R.id.text_secondary_count);

        // Both listeners are this holder, which forwards to GroupAdapter's static fields; those
        // must be set before the first tap or the call fails on null.
        container.setOnClickListener(this);
        container.setOnLongClickListener(this);
    }


    @Override
    public void onClick(View itemView)
    {
        GroupAdapter.clickListener.onItemClick(getAdapterPosition(), itemView);
    }


    @Override
    public boolean onLongClick(View view)
    {
        GroupAdapter.longClickListener.onItemLongClick(getAdapterPosition(), view);
        // Returning true consumes the long press, so a plain click is not also fired for it.
        return true;
    }
}
