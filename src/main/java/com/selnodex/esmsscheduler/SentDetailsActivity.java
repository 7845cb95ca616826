package com.selnodex.esmsscheduler;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnodex.esmsscheduler.adapter.DeliveryStatusAdapter;
import com.selnodex.esmsscheduler.database.DatabaseHelper;
import com.selnodex.esmsscheduler.model.SentMessage;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * One sent message, given by the "SENT_MSG_ID" int, with each recipient's send or delivery status
 * and time.
 */
public class SentDetailsActivity extends AppCompatActivity {

    Context context;

    Toolbar toolbar;
    ActionBar actionBar;
    TextView messageText;
    TextView dateTimeText;
    ListView statusList;

    DatabaseHelper database;
    int sentMessageId;

    boolean adShown = false, removeAds;
    SharedPreferences preferences;
    AdView adView;
    RelativeLayout adsLayout;
    Handler adHandler;
    Runnable adRefreshRunnable;

    AdListener adListener = new SentDetailsAdListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is applied before super.onCreate so the layout is inflated with it.
        context = this;

        applyTheme();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sent_details);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setSubtitle("Sent message");
        }

        messageText = (TextView) findViewById(R.id.text_message);
        dateTimeText = (TextView) findViewById(R.id.text_sent_date_time);
        statusList = (ListView) findViewById(R.id.list_delivery_status);

        loadPreferences();

        adsLayout = (RelativeLayout) findViewById(R.id.layout_ads);
        adView = (AdView) findViewById(R.id.adView);

        if (removeAds) {
            adsLayout.setVisibility(View.GONE);
            if (adView != null) {
                adView.setVisibility(View.GONE);
                adsLayout.removeView(adView);
            }
        } else {
            adHandler = new Handler();
            adRefreshRunnable = new SentDetailsAdLoader(this);
            adView.setAdListener(adListener);
            adView.loadAd(new AdRequest.Builder().build());
        }

        database = new DatabaseHelper(context);

        sentMessageId = getIntent().getExtras().getInt("SENT_MSG_ID");

        SentMessage sentMessage = database.getSentMessage(sentMessageId);
        messageText.setText(sentMessage.getMsgBody());
        dateTimeText.setText(sentMessage.getScheduleDate() + "  " + sentMessage.getScheduleTime());

        statusList.setAdapter(new DeliveryStatusAdapter(context, database.listDeliveryStatuses(sentMessageId)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A remove-ads purchase made elsewhere hides the ad on return.
        loadPreferences();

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

        if (!removeAds && !adShown && adRefreshRunnable != null) {
            adHandler.post(adRefreshRunnable);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (adRefreshRunnable != null) {
            adHandler.removeCallbacks(adRefreshRunnable);
        }
    }

    public void applyTheme() {

        // Values "0" and "2" give AppTheme, "1" the dark theme; any other value keeps the
        // manifest theme.
        String theme = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_key_theme", "0");

        switch (theme) {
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
        removeAds = preferences.getBoolean("pref_key_remove_ads", false);
    }
}
