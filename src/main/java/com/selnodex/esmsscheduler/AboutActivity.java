/*
 * Shows the about screen, whose buttons open store pages or a share chooser, plus a banner ad
 * unless the remove-ads preference is set. onCreate applies the saved theme, binds the views and
 * reads the preference. It then either hides the ad area or starts a first ad load and prepares a
 * runnable that repeats that load. onStart posts the runnable until adPosted is set, and onStop
 * removes any pending post. onResume re-reads the preference so that ads turned off in the
 * meantime are hidden.
 */
package com.selnodex.esmsscheduler;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AboutActivity extends AppCompatActivity {


    Button rateUsButton;
    Button shareButton;
    Button updateButton;
    Button moreAppsButton;
    Toolbar toolbar;

    SharedPreferences preferences;

    /**
     * Mirrors pref_key_remove_ads and is refreshed by loadPreferences in onCreate and onResume.
     */
    boolean removeAds;

    Context context;
    ActionBar actionBar;
    boolean adPosted = false;

    RelativeLayout adsLayout;

    AdView adView;

    Handler handler;

    Runnable adRunnable;

    /**
     * Shows the ad container when an ad loads and hides it when loading fails.
     */
    AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            adsLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAdFailedToLoad(int i) {
            adsLayout.setVisibility(View.GONE);
        }
    };


    /**
     * Must run after onCreate has looked up the four buttons, since each button field is
     * dereferenced here.
     */
    public void bindButtonListeners() {

        rateUsButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp();
            }
        });

        shareButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });

        updateButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage();
            }
        });

        moreAppsButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDeveloperPage();
            }
        });

    }

    /**
     * Builds the same store link as openStorePage from the running package name, so the link
     * follows whatever package the app is installed under.
     */
    public void rateApp(){
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(new Intent(Intent.ACTION_VIEW, uri));

    }

    public void openStorePage(){
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void openDeveloperPage(){
        Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // context must be set before applyTheme, which reads preferences through it.
        context = this;

        // The theme is applied before super.onCreate and setContentView so that the layout
        // inflates with it.
        applyTheme();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The action bar and its up arrow are set only when the layout has a toolbar.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        rateUsButton = (Button) findViewById(R.id.btn_rate_us);
        shareButton = (Button) findViewById(R.id.btn_share);
        updateButton = (Button) findViewById(R.id.btn_update);
        moreAppsButton = (Button) findViewById(R.id.btn_more_apps);

        // removeAds has to be loaded before the branch below reads it.
        loadPreferences();

        adsLayout = (RelativeLayout) findViewById(R.id.layout_ads);
        adView = (AdView) findViewById(R.id.adView);

        // With ads removed, handler and adRunnable stay null; onStart and onStop check for them
        // before using them.
        if (removeAds) {
            adsLayout.setVisibility(View.GONE);
            if (adView!=null){
                adView.setVisibility(View.GONE);
                // Removing the view as well as hiding it takes the ad out of the layout entirely.
                adsLayout.removeView(adView);
            }

        } else {

            // The runnable repeats the load below and is posted again from onStart each time the
            // activity starts, until AboutAdListener sets adPosted.
            handler = new Handler();
            adRunnable = new Runnable() {
                @Override
                public void run() {

                    // Each rerun attaches a fresh listener before it issues a new request.
                    adView.setAdListener(new AboutAdListener(AboutActivity.this));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                }
            };

            adView.setAdListener(new AboutAdListener(this));
            adView.loadAd(new AdRequest.Builder().build());
        }

        bindButtonListeners();


    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the preference so that ads switched off in settings while this screen was in
        // the background disappear on return.
        loadPreferences();
        if (removeAds) {
            adsLayout.setVisibility(View.GONE);
            if (adView!=null){
                adView.setVisibility(View.GONE);
                adsLayout.removeView(adView);
            }

        }

    }

    /**
     * Posts only when onCreate made the runnable, even if removeAds has changed since.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (removeAds) {

        } else {

            if (!adPosted && adRunnable != null) {
                handler.post(adRunnable);
            }

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // handler is null when ads were removed at creation, so there is nothing to cancel.
        if (handler == null){

        }else {

            if (adRunnable!=null){
                // Drops a post that has not run yet, so no ad load starts while the activity is
                // stopped.
                handler.removeCallbacks(adRunnable);
            }
        }
    }

    public void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);

        sendIntent.setType("text/plain");

        // The title and subject extras share one string. The text extra joins the body and the app
        // info with no separator.
        String title = this.getResources().getString(R.string.shared_subject);
        String subject = this.getResources().getString(R.string.shared_subject);
        String bodyText = this.getResources().getString(R.string.shared_body);
        String bodyInfo = this.getResources().getString(R.string.shared_app_info);

        sendIntent.putExtra(Intent.EXTRA_TITLE, title);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, bodyText + bodyInfo);
        startActivity(Intent.createChooser(sendIntent, "Share with Friends"));

    }

    public void applyTheme() {


        // Reads through the context field, so that field must already be set. Values 0 and 2 both
        // select the light theme, 1 selects the dark one, and any other value leaves the manifest
        // theme in place.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String themeValue = preferences.getString("pref_key_theme", "0");

        switch (themeValue) {

            case "0":
                setTheme(R.style.AppTheme);
                break;
            case "1":

                setTheme(R.style.AppTheme_Dark);

                break;
            case "2":

                setTheme(R.style.AppTheme);
                break;
            default:
                break;

        }

    }

    public void loadPreferences() {

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Ads stay on when the preference has never been saved.
        removeAds = preferences.getBoolean("pref_key_remove_ads", false);
    }


}
