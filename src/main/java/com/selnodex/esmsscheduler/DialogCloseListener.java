/*
 * Close-button handler for the licenses dialog. The body is empty because an AlertDialog button
 * already dismisses the dialog.
 */
package com.selnodex.esmsscheduler;

import android.content.DialogInterface;

class DialogCloseListener implements DialogInterface.OnClickListener {

    final SettingsFragment fragment;

    DialogCloseListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
