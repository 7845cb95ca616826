/*
 * Closes the rename dialog without saving, hiding the keyboard first through the edit text's
 * window token.
 */
package com.selnodex.esmsscheduler;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class RenameCancelClickListener implements View.OnClickListener {
    final GroupDetailsActivity activity;
    final InputMethodManager manager;
    final EditText text;

    RenameCancelClickListener(GroupDetailsActivity activity, InputMethodManager manager, EditText text) {
        this.activity = activity;
        this.manager = manager;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        // Hiding comes before dismiss() so the edit text is still attached and still has a window
        // token.
        manager.hideSoftInputFromWindow(text.getWindowToken(), 0);
        activity.renameDialog.dismiss();
    }
}
