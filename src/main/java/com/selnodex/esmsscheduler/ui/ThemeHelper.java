package com.selnodex.esmsscheduler.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selnodex.esmsscheduler.R;

/**
 * Picks the dialog style that matches the theme chosen in the settings.
 */
public class ThemeHelper {

    Context context;

    public ThemeHelper(Context context) {
        this.context = context;
    }

    /**
     * The dark dialog style when "pref_key_theme" is "1", the light one otherwise.
     */
    public int getDialogTheme() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The theme is stored as a string. A missing key reads as "0", and any value other than
        // "1" gets the light style.
        String theme = prefs.getString("pref_key_theme", "0");
        if ("1".equals(theme)) {
            return R.style.AppTheme_Dark_Dialog;
        }
        return R.style.AppTheme_Dialog;
    }
}
