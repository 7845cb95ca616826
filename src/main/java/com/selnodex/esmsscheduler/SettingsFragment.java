/*
 * Settings screen built from an XML preference resource. onCreate finds each preference and fills
 * its summary from SharedPreferences. Between onResume and onPause the fragment listens for
 * preference changes and refreshes the matching summary, and it notifies the registered
 * ThemeChangeListener when the theme changes. The remove-ads preference and its success text are
 * held in static fields so updateRemoveAdsPref can be called without a fragment reference. An
 * instance must have run onCreate before that method is used.
 */
package com.selnodex.esmsscheduler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selnodex.esmsscheduler.ui.ThemeHelper;

@SuppressWarnings("deprecation")
public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    ThemeHelper helper;
    PreferenceScreen screen;
    SharedPreferences prefs;
    Context context;
    ListPreference themePref;
    ListPreference msgLimitPref;
    ListPreference timeFormatPref;
    /**
     * Static and shared by all instances. It is set only in onCreate, so it is null until some
     * instance has been created.
     */
    static Preference removeAdsPref;
    Preference licensesPref;
    /**
     * Success summary cached in onCreate so the static updateRemoveAdsPref can apply it without a
     * Context.
     */
    static String summaryText;
    ThemeChangeListener themeListener;

    /**
     * Puts the remove-ads item in its purchased state: disabled, with the success summary. This is
     * the same state loadSummaries sets when pref_key_remove_ads is true.
     */
    public static void updateRemoveAdsPref() {
        Log.d("SettingsFragment", "UPDATE");
        removeAdsPref.setEnabled(false);
        removeAdsPref.setSummary(summaryText);
    }

    /**
     * Maps the stored time format to its display label. 24 and 12 have labels; any other value
     * yields an empty string, which leaves a blank summary.
     */
    public String timeFormatLabel(int timeFormat) {
        String label = "";

        switch (timeFormat) {
            case 24: label = "24-hour (13:00)";
                     break;
            case 12: label = "12-hour (1:00 PM)";
                     break;
        }

        return label;
    }

    /**
     * Fills every summary from the current stored values and attaches the remove-ads and licenses
     * click handlers. List values are stored as strings, so theme and time format are parsed to
     * int. The defaults are theme 0, limit 100 and format 12.
     */
    public void loadSummaries() {
        String themeName;
        String timeSummary;

        if (prefs.getBoolean("pref_key_remove_ads", false)) {
            removeAdsPref.setSummary(getResources().getString(R.string.pref_remove_ads_success_summary));
            removeAdsPref.setEnabled(false);
        }
        else {
            removeAdsPref.setSummary(getResources().getString(R.string.pref_remove_ads_initial_summary));
            removeAdsPref.setEnabled(true);
        }

        removeAdsPref.setOnPreferenceClickListener(new RemoveAdsClickListener(this));

        // A non-numeric stored string throws NumberFormatException. A number outside the
        // list_theme array range throws inside themeName.
        themeName = themeName(Integer.parseInt(prefs.getString("pref_key_theme", "0")));
        themePref.setSummary(themeName);

        // The stored limit string is used as is; for example, a stored "50" gives the summary "50
        // messages".
        msgLimitPref.setSummary(prefs.getString("pref_key_msg_limit", "100") + " messages");

        timeSummary = timeFormatLabel(Integer.parseInt(prefs.getString("pref_key_time_format", "12")));
        timeFormatPref.setSummary(timeSummary);

        licensesPref.setOnPreferenceClickListener(new LicensesClickListener(this));
    }

    /**
     * Only one listener is kept. It must be set before a theme change arrives, because
     * onSharedPreferenceChanged calls it without checking for null.
     */
    public void setThemeListener(ThemeChangeListener listener) {
        themeListener = listener;
    }

    /**
     * Uses the stored theme value directly as an index into the list_theme string array, so valid
     * values run from 0 to the array length minus one.
     */
    public String themeName(int theme) {
        String[] themes = context.getResources().getStringArray(R.array.list_theme);
        return themes[theme];
    }

    @SuppressLint("InflateParams")
    public void showLicenses() {
        String headerTitle;
        String positiveButton;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.dialog_license, null);
        TextView headerText = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);

        headerTitle = getResources().getString(R.string.dlg_header_title_open_source_licenses);
        positiveButton = getResources().getString(R.string.dlg_button_close);
        headerText.setText(headerTitle);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, helper.getDialogTheme());
        builder.setView(dialogLayout);
        builder.setNegativeButton(positiveButton, new DialogCloseListener(this));

        builder.create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_settings);

        context = getActivity();

        helper = new ThemeHelper(context);

        screen = getPreferenceScreen();

        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        removeAdsPref = screen.findPreference("pref_key_remove_ads");
        themePref = (ListPreference) screen.findPreference("pref_key_theme");
        msgLimitPref = (ListPreference) screen.findPreference("pref_key_msg_limit");
        timeFormatPref = (ListPreference) screen.findPreference("pref_key_time_format");
        licensesPref = screen.findPreference("pref_key_open_source_licenses");

        summaryText = getResources().getString(R.string.pref_remove_ads_success_summary);

        loadSummaries();
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences p, String key) {
        String themeName;
        String timeSummary;

        if (key.equals("pref_key_theme")) {
            themeName = themeName(Integer.parseInt(prefs.getString("pref_key_theme", "0")));
            themePref.setSummary(themeName);
            // Only a theme change reaches the listener; limit and time-format changes update their
            // summary alone.
            themeListener.onThemeChanged();
        }
        else if (key.equals("pref_key_msg_limit")) {
            msgLimitPref.setSummary(prefs.getString("pref_key_msg_limit", "100") + " messages");
        }
        else if (key.equals("pref_key_time_format")) {
            timeSummary = timeFormatLabel(Integer.parseInt(prefs.getString("pref_key_time_format", "12")));
            timeFormatPref.setSummary(timeSummary);
        }
    }

}
