/*
 * Preference click handler that opens the open-source licenses dialog. Returning true marks the
 * click as handled.
 */
package com.selnodex.esmsscheduler;

import android.preference.Preference;

class LicensesClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    LicensesClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        fragment.showLicenses();
        return true;
    }

}
