/*
 * Click handler that starts TemplateDetailsActivity from the templates fragment, passing an
 * ACTION_MODE extra set to MODE_CREATE_TEMPLATE.
 */
package com.selnodex.esmsscheduler;

import android.content.Intent;
import android.view.View;

class CreateTemplateClickListener implements View.OnClickListener {

    final TemplatesFragment fragment;

    CreateTemplateClickListener(TemplatesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent createTemplate = new Intent(fragment.context, TemplateDetailsActivity.class);
        // Key and value are plain strings, so they must match exactly what the receiving activity
        // compares against.
        createTemplate.putExtra("ACTION_MODE", "MODE_CREATE_TEMPLATE");
        fragment.startActivity(createTemplate);
    }

}
