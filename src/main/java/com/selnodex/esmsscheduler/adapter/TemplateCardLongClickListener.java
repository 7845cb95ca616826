/*
 * Forwards a long press on a template card to the adapter's shared long-click listener and reports
 * the press as handled.
 */
package com.selnodex.esmsscheduler.adapter;

import android.view.View;

class TemplateCardLongClickListener implements View.OnLongClickListener {

    final TemplateRecyclerAdapter adapter;
    final int position;

    TemplateCardLongClickListener(TemplateRecyclerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        adapter.itemLongClickListener.onItemLongClick(position, view);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

}
