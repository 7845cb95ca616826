/*
 * Holds a template card's container and text view, looked up once when the holder is created so
 * each bind can reuse them.
 */
package com.selnodex.esmsscheduler.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.TextView;

import com.selnodex.esmsscheduler.R;

public class TemplateCardHolder extends ViewHolder {

    TextView primaryName;
    CardView card;
    public TemplateCardHolder(View view) {
        super(view);
        card = (CardView) view.findViewById(R.id.container);
        primaryName = (TextView) view.findViewById(R.id.text_primary_name);
    }

}
