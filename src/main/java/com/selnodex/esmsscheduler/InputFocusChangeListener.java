/*
 * Forces the soft keyboard up through the given InputMethodManager when the watched view gains
 * focus. Losing focus does nothing, and the activity reference is kept but not used here.
 */
package com.selnodex.esmsscheduler;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class InputFocusChangeListener implements View.OnFocusChangeListener {
    final GroupDetailsActivity activity;
    final InputMethodManager manager;

    InputFocusChangeListener(GroupDetailsActivity activity, InputMethodManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        if (focused) {
            manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
