/*
 * Long-click handler for template list items. The body is empty, so a long press on a template
 * does nothing.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

import com.selnodex.esmsscheduler.adapter.OnItemLongClickListener;

class TemplateItemListener implements OnItemLongClickListener {

    final TemplatesFragment fragment;

    TemplateItemListener(TemplatesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemLongClick(int position, View view) {

    }

}
