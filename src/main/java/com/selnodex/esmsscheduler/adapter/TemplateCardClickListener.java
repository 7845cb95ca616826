/*
 * Forwards a tap on a template card, with the position captured at bind time, to the adapter's
 * shared item click listener.
 */
package com.selnodex.esmsscheduler.adapter;

import android.view.View;

class TemplateCardClickListener implements View.OnClickListener {

    final TemplateRecyclerAdapter adapter;
    final int position;

    TemplateCardClickListener(TemplateRecyclerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.itemClickListener.onItemClick(position, view);
    }
}
