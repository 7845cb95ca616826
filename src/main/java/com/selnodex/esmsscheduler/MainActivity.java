package com.selnodex.esmsscheduler;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selnodex.billing.BillingHelper;
import com.selnodex.billing.OnQueryInventoryListener;
import com.selnodex.billing.Purchase;
import com.selnodex.esmsscheduler.ui.ThemeHelper;

/**
 * The launcher: a navigation drawer over the messages tabs, groups and templates.
 */
public class MainActivity extends AppCompatActivity {

    static final String SKU_REMOVE_ADS = "com.selnodex.esmsscheduler.sku.remove_ads";
    static final int REQUEST_PURCHASE = 10001;

    Context context;
    SharedPreferences preferences;
    String currentTheme;

    Toolbar toolbar;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    TabLayout tabLayout;
    AlertDialog themeDialog;

    Handler handler = new Handler();
    boolean exitPending = false;

    // billing
    BillingHelper billingHelper;
    OnQueryInventoryListener inventoryListener;
    boolean adsRemoved;

    /**
     * The theme has to be applied before super.onCreate so that the views inflated afterwards pick
     * it up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        applyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavDrawerToggle drawerToggle = new NavDrawerToggle(this, this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(new NavigationItemSelectedListener(this));

        adsRemoved = preferences.getBoolean("pref_key_remove_ads", false);
        updateAdsUi();

        if (savedInstanceState == null) {
            showFragment(1);
            handler.post(new OpenDrawerRunnable(this));
        } else {
            bindTabs(getSupportFragmentManager().findFragmentById(R.id.content_frame));
        }

        // restore an earlier remove-ads purchase
        billingHelper = new BillingHelper(this);
        inventoryListener = new InventoryQueryListener(this);
        billingHelper.startSetup(new MainBillingSetupListener(this));
    }

    /**
     * Values "0" and "2" give the light theme and "1" the dark one.
     */
    public void applyTheme() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        currentTheme = preferences.getString("pref_key_theme", "0");
        switch (currentTheme) {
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

    /**
     * Settings may have changed the theme while this screen was behind it.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!currentTheme.equals(preferences.getString("pref_key_theme", "0"))) recreate();
    }

    /**
     * Shows 1 the messages tabs, 2 the groups or 3 the templates.
     */
    public void showFragment(int code) {
        Fragment fragment;
        switch (code) {
            case 2:
                fragment = new GroupsFragment();
                break;
            case 3:
                fragment = new TemplatesFragment();
                break;
            default:
                fragment = new MessagesTabsFragment();
                break;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        bindTabs(fragment);
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * The tabs show only over the messages, bound to their pager once it exists.
     */
    void bindTabs(Fragment fragment) {
        if (fragment instanceof MessagesTabsFragment) {
            tabLayout.setVisibility(View.VISIBLE);
            handler.post(new TabSetupRunnable(this, (MessagesTabsFragment) fragment));
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Handles 4 themes, 5 remove ads, 6 settings, 7 rate us, 8 help and feedback and 9 about.
     */
    public void handleNavigationItem(int code) {
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (code) {
            case 4:
                themeDialog = new AlertDialog.Builder(context, new ThemeHelper(context).getDialogTheme())
                        .setTitle("Choose theme")
                        .setSingleChoiceItems(R.array.list_theme, Integer.parseInt(currentTheme),
                                new ThemeChoiceListener(this))
                        .create();
                themeDialog.show();
                break;
            case 5:
                if (billingHelper != null) {
                    billingHelper.launchPurchaseFlow(this, SKU_REMOVE_ADS, REQUEST_PURCHASE,
                            new PurchaseFinishedListener(this));
                }
                break;
            case 6:
                startActivity(new Intent(context, SettingsActivity.class));
                break;
            case 7:
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                break;
            case 8:
                Intent feedback = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                feedback.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " feedback");
                startActivity(Intent.createChooser(feedback, "Help & feedback"));
                break;
            case 9:
                startActivity(new Intent(context, AboutActivity.class));
                break;
        }
    }

    /**
     * A purchase counts only in the purchased state.
     */
    public boolean consumePurchase(Purchase purchase) {
        return purchase.getPurchaseState() == 0;
    }

    public void saveAdsRemovedPreference() {
        preferences.edit().putBoolean("pref_key_remove_ads", true).commit();
    }

    /**
     * With ads removed the drawer no longer offers the purchase and the content shown hides its
     * ads; other screens hide theirs when they next resume.
     */
    public void updateAdsUi() {
        navigationView.getMenu().findItem(R.id.navigation_item_remove_ads).setVisible(!adsRemoved);
        ViewGroup ads = (ViewGroup) findViewById(R.id.layout_ads);
        if (adsRemoved && ads != null) {
            ads.setVisibility(View.GONE);
            ads.removeAllViews();
        }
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

    /**
     * Closes the drawer first; otherwise a second back press within two seconds leaves.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (exitPending) {
            super.onBackPressed();
        } else {
            exitPending = true;
            Toast.makeText(context, "Press back again to exit", Toast.LENGTH_SHORT).show();
            handler.postDelayed(new ResetFlagRunnable(this), 2000);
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
