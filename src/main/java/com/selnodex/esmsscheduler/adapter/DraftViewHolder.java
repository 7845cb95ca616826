/*
 * Keeps the views of one list_item_message_draft row, found once by id, and forwards taps and long
 * presses on the card container to DraftAdapter's static listeners with the row's adapter
 * position.
 */
package com.selnodex.esmsscheduler.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnodex.esmsscheduler.R;

public class DraftViewHolder extends ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    CardView container;
    TextView avatarText;
    ImageView avatarIcon;
    TextView recipientsText, messageText, dateText, timeText, repeatTypeText;

    public DraftViewHolder(View itemView) {
        super(itemView);
        container = (CardView) itemView.findViewById(R.id.container);
        avatarIcon = (ImageView) itemView.findViewById(R.id.img_avatar_icon);
        avatarText = (TextView) itemView.findViewById(R.id.text_avatar_icon);
        recipientsText = (TextView) itemView.findViewById(R.id.text_primary_recipients);
        messageText = (TextView) itemView.findViewById(R.id.text_secondary_message);
        dateText = (TextView) itemView.findViewById(R.id.text_scheduled_date);
        timeText = (TextView) itemView.findViewById(R.id.text_scheduled_time);
        repeatTypeText = (TextView) itemView.findViewById(R.id.text_repeat_Type);
        container.setOnClickListener(this);
        container.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A listener must be set on some DraftAdapter before the first tap; getAdapterPosition
        // returns RecyclerView.NO_POSITION when the row no longer matches an item, such as during
        // a removal.
        DraftAdapter.itemClickListener.onItemClick(getAdapterPosition(), v);
    }

    @Override
    public boolean onLongClick(View v) {
        DraftAdapter.itemLongClickListener.onItemLongClick(getAdapterPosition(), v);
        // Returning true consumes the long press, so no click is also reported for it.
        return true;
    }
}
