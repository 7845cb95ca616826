package com.selnodex.esmsscheduler;

import android.content.Intent;
import android.view.View;

import com.selnodex.esmsscheduler.adapter.OnItemClickListener;
import com.selnodex.esmsscheduler.model.Template;

/**
 * Opens the tapped template in edit mode.
 */
class OpenTemplateClickListener implements OnItemClickListener {

    final TemplatesFragment fragment;

    OpenTemplateClickListener(TemplatesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, View view) {
        // The position indexes fragment.templates, so that list must be in the order shown; with a
        // search filter active this may not match.
        Template template = (Template) fragment.templates.get(position);
        Intent editTemplate = new Intent(fragment.getActivity(), TemplateDetailsActivity.class);
        editTemplate.putExtra("ACTION_MODE", "MODE_EDIT_TEMPLATE");
        // TEMPLATE_ID carries the id of the template to edit.
        editTemplate.putExtra("TEMPLATE_ID", template.getId());
        fragment.startActivity(editTemplate);
    }

}
