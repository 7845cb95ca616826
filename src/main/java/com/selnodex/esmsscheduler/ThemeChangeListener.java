/*
 * Callback that SettingsFragment invokes after the theme preference changes.
 */
package com.selnodex.esmsscheduler;

public interface ThemeChangeListener {

    void onThemeChanged();

}
