/*
 * Saves a new group name from the rename dialog. The trimmed text replaces the stored group's
 * name, the toolbar title follows, and the dialog closes with an Updated toast.
 */
package com.selnodex.esmsscheduler;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.selnodex.esmsscheduler.model.Group;

class RenameConfirmClickListener implements View.OnClickListener {
    final GroupDetailsActivity activity;
    final EditText text;
    final InputMethodManager manager;

    RenameConfirmClickListener(GroupDetailsActivity activity, EditText text, InputMethodManager manager) {
        this.activity = activity;
        this.text = text;
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        final String newGroupName = text.getText().toString().trim();
        // Blank input such as three spaces trims to empty, so nothing is saved and the dialog
        // stays open.
        if (newGroupName.length() > 0) {
            // The group is reloaded by id so only its name changes, and its other stored fields
            // are written back as read.
            Group group = activity.groupDao.getContactGroup(activity.groupId);
            group.setName(newGroupName);
            activity.groupDao.updateContactGroup(group);
            activity.collapsingToolbar.setTitle(newGroupName);
            manager.hideSoftInputFromWindow(text.getWindowToken(), 0);
            activity.renameDialog.dismiss();
            Toast.makeText(activity.context, "Updated", Toast.LENGTH_SHORT).show();
        }
    }
}
