package com.selnodex.esmsscheduler;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.selnodex.billing.BillingHelper;
import com.selnodex.billing.OnPurchaseFinishedListener;
import com.selnodex.billing.OnQueryInventoryListener;
import com.selnodex.billing.Purchase;
import com.selnodex.esmsscheduler.ui.ThemeHelper;

/**
 * Hosts the preferences and runs the remove-ads purchase: set-up, then the owned items, then a
 * purchase when the entry is tapped.
 */
public class SettingsActivity extends AppCompatActivity {

    Context context;
    SharedPreferences preferences;
    Toolbar toolbar;
    ActionBar actionBar;
    SettingsFragment settingsFragment;

    // billing
    BillingHelper billingHelper;
    OnQueryInventoryListener inventoryListener;
    OnPurchaseFinishedListener purchaseFinishedListener;

    /**
     * The theme has to be applied before super.onCreate so that the views inflated afterwards pick
     * it up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        applyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // After recreate the framework brings the fragment back by itself.
        if (savedInstanceState == null) {
            settingsFragment = new SettingsFragment();
            getFragmentManager().beginTransaction().replace(R.id.content_frame, settingsFragment).commit();
        } else {
            settingsFragment = (SettingsFragment) getFragmentManager().findFragmentById(R.id.content_frame);
        }
        settingsFragment.setThemeListener(new SettingsThemeListener(this));

        // restore an earlier remove-ads purchase
        billingHelper = new BillingHelper(this);
        inventoryListener = new SettingsInventoryQueryListener(this);
        purchaseFinishedListener = new PurchaseListener(this);
        billingHelper.startSetup(new SettingsBillingListener(this));
    }

    /**
     * Values "0" and "2" give the light theme and "1" the dark one.
     */
    public void applyTheme() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        switch (preferences.getString("pref_key_theme", "0")) {
            case "0":
            case "2":
                setTheme(R.style.AppTheme);
                break;
            case "1":
                setTheme(R.style.AppTheme_Dark);
                break;
            default:
                break;
        }
    }

    public void purchaseRemoveAds() {
        if (billingHelper != null) {
            billingHelper.launchPurchaseFlow(this, MainActivity.SKU_REMOVE_ADS, MainActivity.REQUEST_PURCHASE, purchaseFinishedListener);
        }
    }

    /**
     * A purchase counts only in the purchased state.
     */
    public boolean handlePurchase(Purchase purchase) {
        return purchase.getPurchaseState() == 0;
    }

    public void saveRemoveAdsPreference() {
        preferences.edit().putBoolean("pref_key_remove_ads", true).commit();
    }

    public void refreshSettingsUi() {
        SettingsFragment.updateRemoveAdsPref();
    }

    public void showError(String message) {
        showAlert("Error", message);
    }

    public void showAlert(String title, String message) {
        new AlertDialog.Builder(context, new ThemeHelper(context).getDialogTheme())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (billingHelper == null || !billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }
    }
}
