/*
 * Theme picker handler: the chosen row index, as a string, becomes the theme value.
 */
package com.selnodex.esmsscheduler;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class ThemeChoiceListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ThemeChoiceListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String newTheme = String.valueOf(which);
        String currentTheme = activity.currentTheme;
        // For example, with current theme "0", picking row 2 gives "2", which is saved before the
        // activity is recreated. Picking the current row only closes the dialog.
        if (!currentTheme.equalsIgnoreCase(newTheme)) {
            SharedPreferences.Editor editor = activity.preferences.edit();
            editor.putString("pref_key_theme", newTheme);
            // commit is synchronous, so the recreated activity reads the new value.
            editor.commit();
            activity.recreate();
        }
        activity.themeDialog.dismiss();
    }
}
