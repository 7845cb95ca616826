/*
 * Keeps the views of one list_item_message_scheduled row, looked up once by id, and passes taps
 * and long presses on the card container to ScheduledAdapter's static listeners together with the
 * row's adapter position.
 */
package com.selnodex.esmsscheduler.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnodex.esmsscheduler.R;

public class ScheduleViewHolder extends ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    CardView container;
    TextView avatarText, primaryRecipients, secondaryMessage, scheduledDate, scheduledTime, repeatType;
    ImageView avatarIcon;

    public ScheduleViewHolder(View itemView) {
        super(itemView);
        container = (CardView) itemView.findViewById(R.id.container);
        avatarIcon = (ImageView) itemView.findViewById(R.id.img_avatar_icon);
        avatarText = (TextView) itemView.findViewById(R.id.text_avatar_icon);
        primaryRecipients = (TextView) itemView.findViewById(R.id.text_primary_recipients);
        secondaryMessage = (TextView) itemView.findViewById(R.id.text_secondary_message);
        scheduledDate = (TextView) itemView.findViewById(R.id.text_scheduled_date);
        scheduledTime = (TextView) itemView.findViewById(R.id.text_scheduled_time);
        repeatType = (TextView) itemView.findViewById(R.id.text_repeat_Type);
        container.setOnClickListener(this);
        container.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Needs a listener set on some ScheduledAdapter before the first tap; getAdapterPosition
        // gives RecyclerView.NO_POSITION if the row is no longer tied to an item, for example
        // while it is being removed.
        ScheduledAdapter.itemClickListener.onItemClick(getAdapterPosition(), v);
    }

    @Override
    public boolean onLongClick(View v) {
        ScheduledAdapter.itemLongClickListener.onItemLongClick(getAdapterPosition(), v);
        // True marks the long press as handled, so it does not also count as a click.
        return true;
    }
}
