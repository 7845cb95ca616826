/*
 * Recreates the settings activity whenever the theme changes, so its views are rebuilt with the
 * new theme.
 */
package com.selnodex.esmsscheduler;

class SettingsThemeListener implements ThemeChangeListener
{
	final SettingsActivity activity;

	SettingsThemeListener(SettingsActivity settingsActivity)
	{
		activity = settingsActivity;
	}

	public void onThemeChanged()
	{
		activity.recreate();
	}

}
