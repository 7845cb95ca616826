/*
 * Cancel button of the create-group dialog: hides the soft keyboard, then dismisses the fragment's
 * dialog.
 */
package com.selnodex.esmsscheduler;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class CancelGroupDialogListener implements View.OnClickListener {

    final GroupsFragment fragment;
    final InputMethodManager inputMethodManager;
    final EditText groupNameInput;

    CancelGroupDialogListener(GroupsFragment fragment, InputMethodManager inputMethodManager, EditText groupNameInput) {
        this.fragment = fragment;
        this.inputMethodManager = inputMethodManager;
        this.groupNameInput = groupNameInput;
    }

    @Override
    public void onClick(View view) {
        // The token comes from the name field, so the keyboard opened for that field is the one
        // hidden. Doing this before dismiss keeps the field attached to a window.
        inputMethodManager.hideSoftInputFromWindow(groupNameInput.getWindowToken(), 0);
        fragment.dialog.dismiss();
    }
}
