package com.selnodex.esmsscheduler;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.selnodex.esmsscheduler.adapter.ContactPagerAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick recipients from two tabs, phone contacts and saved groups. The caller's
 * recipients arrive as "SELECTED_RECIPIENTS"; done hands the selection back under the same key.
 */
public class RecipientSelectionActivity extends AppCompatActivity {

    /**
     * Both fragments read this list in onCreate and change it in place, so it is filled from the
     * intent before the pager makes them.
     */
    public static List selectedRecipients = new ArrayList();

    Context context;

    Toolbar toolbar;
    ActionBar actionBar;
    SearchView searchView;

    TabLayout tabLayout;
    ViewPager viewPager;

    FloatingActionButton doneFab;

    boolean adLoaded = false, removeAds;
    SharedPreferences preferences;
    AdView adView;
    RelativeLayout adsLayout;
    Handler handler;
    Runnable adRefreshRunnable;

    public void applyTheme() {

        String theme = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_key_theme", "0");

        switch (theme) {
            case "1":
                setTheme(R.style.AppTheme_Dark);
                break;
            default:
                setTheme(R.style.AppTheme);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        context = RecipientSelectionActivity.this;

        // Must run before super.onCreate so the theme applies to the inflated layout.
        applyTheme();

        // The caller's recipients, read before the pager creates the fragments.
        selectedRecipients = new ArrayList();
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getParcelableArrayList("SELECTED_RECIPIENTS") != null) {
            selectedRecipients = extras.getParcelableArrayList("SELECTED_RECIPIENTS");
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipient_selection);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        loadAdPreferences();

        adsLayout = (RelativeLayout) findViewById(R.id.layout_ads);
        adView = (AdView) findViewById(R.id.adView);

        if (!removeAds) {
            handler = new Handler();
            adRefreshRunnable = new RecipientAdLoader(this);
            adView.setAdListener(new RecipientAdListener(this));
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            adsLayout.setVisibility(View.GONE);
            if (adView != null) {
                adView.setVisibility(View.GONE);
                adsLayout.removeView(adView);
            }
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager_recipients);
        viewPager.setAdapter(new ContactPagerAdapter(getSupportFragmentManager(), context));
        viewPager.addOnPageChangeListener(new RecipientPageChangeListener(this));

        tabLayout = (TabLayout) findViewById(R.id.tabs_recipients);
        tabLayout.setupWithViewPager(viewPager);

        doneFab = (FloatingActionButton) findViewById(R.id.fab_done);
        doneFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("SELECTED_RECIPIENTS", (ArrayList) selectedRecipients);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);

                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The fragments look up action_search in onPrepareOptionsMenu and set its listener.
        getMenuInflater().inflate(R.menu.recipient_selection, menu);

        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                finish();

                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void onResume() {

        super.onResume();

        loadAdPreferences();

        if (removeAds) {
            adsLayout.setVisibility(View.GONE);
            if (adView != null) {
                adView.setVisibility(View.GONE);
                adsLayout.removeView(adView);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // handler and adRefreshRunnable exist only when removeAds was false in onCreate.
        if (!removeAds && !adLoaded && adRefreshRunnable != null) {
            handler.post(adRefreshRunnable);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adRefreshRunnable != null) {
            handler.removeCallbacks(adRefreshRunnable);
        }
    }

    public void loadAdPreferences() {

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        removeAds = preferences.getBoolean("pref_key_remove_ads", false);
    }
}
