package com.selnodex.esmsscheduler;

import android.content.DialogInterface;

/**
 * Cancel choice of the delete dialog; it does nothing, so the template is kept and the dialog just
 * closes.
 */
class TemplateCancelDeleteListener implements DialogInterface.OnClickListener {
    
    final TemplateDetailsActivity activity;

    TemplateCancelDeleteListener(TemplateDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
