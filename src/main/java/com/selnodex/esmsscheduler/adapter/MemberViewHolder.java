/*
 * Holds the views of one member row and relays clicks on its delete card to MemberAdapter's static
 * listener with the holder's current adapter position.
 */
package com.selnodex.esmsscheduler.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnodex.esmsscheduler.R;

/**
 * Group member list item view holder
 */

public class MemberViewHolder extends ViewHolder implements View.OnClickListener
{
    CardView container;
    ImageView avatarImage;
    TextView avatarLetter;
    TextView nameText;
    TextView numberText;

    /**
     * Only this card gets a click listener; taps elsewhere in the row are not reported.
     */
    CardView deleteButton;

    public MemberViewHolder(View parent)
    {
        super(parent);

        container = (CardView) parent.findViewById(R.id.container);
        avatarImage = (ImageView) parent.findViewById(R.id.img_avatar_icon);
        avatarLetter = (TextView) parent.findViewById(R.id.text_avatar_icon);
        nameText = (TextView) parent.findViewById(R.id.text_primary_name);
        numberText = (TextView) parent.findViewById(R.id.text_secondary_number);

        deleteButton = (CardView) parent.findViewById(R.id.card_btn_action_delete);
        deleteButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View itemView)
    {
        // The view passed on is the delete card that was clicked, not the whole row; the static
        // listener must be set first.
        MemberAdapter.memberClickListener.onItemClick(getAdapterPosition(), itemView);
    }
}
