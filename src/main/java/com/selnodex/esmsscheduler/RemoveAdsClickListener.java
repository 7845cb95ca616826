/*
 * Preference click handler that starts the remove-ads purchase. It casts the fragment's host
 * activity to SettingsActivity, so the fragment must be hosted by that class.
 */
package com.selnodex.esmsscheduler;

import android.preference.Preference;

class RemoveAdsClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    RemoveAdsClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        SettingsActivity settingsActivity = (SettingsActivity) fragment.getActivity();
        settingsActivity.purchaseRemoveAds();
        return true;
    }

}
