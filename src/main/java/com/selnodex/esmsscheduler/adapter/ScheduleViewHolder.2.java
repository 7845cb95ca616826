package com.selnodex.esmsscheduler.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnodex.esmsscheduler.R;

/**
 * Holds reference to a single view group on displayed list item entry.
 */
public class ScheduleViewHolder extends ViewHolder implements View.OnClickListener, View.OnLongClickListener  {

    CardView container;
    ImageView avatarIcon;
    TextView avatarText;
    TextView primaryRecipients;
    TextView secondaryMessage;
    TextView scheduledDate;
    TextView scheduledTime;
    TextView repeatType;

    public ScheduleViewHolder(View view) {
        super(view);

        container = (CardView) view.findViewById(R.id.container);
        avatarIcon = (ImageView) view.findViewById(R.id.img_avatar_icon);
        avatarText = (TextView) view.findViewById(R.id.text_avatar_icon);
        primaryRecipients = (TextView) view.findViewById(R.id.text_primary_recipients);
        secondaryMessage = (TextView) view.findViewById(R.id.text_secondary_message);
        scheduledDate = (TextView) view.findViewById(R.id.text_scheduled_date);
        scheduledTime = (TextView) view.findViewById(R.id.text_scheduled_time);
        repeatType = (TextView) view.findViewById(R.id.text_repeat_Type);

        // Clicks on the whole card are handled here.
        container.setOnClickListener(this);
        container.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener is static on ScheduledAdapter, so it must be set before any click happens.
        // The last one set applies to every holder.
        ScheduledAdapter.itemClickListener.onItemClick(getAdapterPosition(), v);
    }

    @Override
    public boolean onLongClick(View v) {
        ScheduledAdapter.itemLongClickListener.onItemLongClick(getAdapterPosition(), v);
        // Returning true consumes the long press, so no plain click follows it.
        return true;
    }
}
