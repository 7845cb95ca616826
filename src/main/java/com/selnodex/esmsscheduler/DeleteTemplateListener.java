/*
 * Dialog button handler that deletes the template open in TemplateDetailsActivity, confirms with a
 * toast and closes the activity.
 */
package com.selnodex.esmsscheduler;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

class DeleteTemplateListener implements DialogInterface.OnClickListener {

    final TemplateDetailsActivity activity;

    DeleteTemplateListener(TemplateDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Hides the soft keyboard tied to the body field's window before finishing, so it is not
        // left open over the screen that returns.
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.bodyText.getWindowToken(), 0);
        activity.database.deleteTemplate(activity.templateId);
        // The application context is used for the toast because the activity finishes right after
        // showing it.
        Toast.makeText(activity.getApplicationContext(), "Template deleted", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

}
