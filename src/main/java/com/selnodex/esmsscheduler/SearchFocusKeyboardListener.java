/*
 * When the groups search field gains focus, toggles the soft keyboard through the
 * InputMethodManager. Losing focus does nothing, so the keyboard is left as it is.
 */
package com.selnodex.esmsscheduler;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchFocusKeyboardListener implements View.OnFocusChangeListener {

    final GroupsFragment fragment;
    final InputMethodManager inputMethodManager;

    SearchFocusKeyboardListener(GroupsFragment fragment, InputMethodManager inputMethodManager) {
        this.fragment = fragment;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (b) {
            inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
        }
    }
}
