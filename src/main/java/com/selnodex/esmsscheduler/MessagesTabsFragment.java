package com.selnodex.esmsscheduler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selnodex.esmsscheduler.adapter.TabPagerAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * This class is the outermost container for displaying tabs
 */
@SuppressLint("NewApi")
public class MessagesTabsFragment extends Fragment {

    // context
    Context context;

    // tab related objects
    ViewPager viewPager;

    // compose button
    public static FloatingActionButton composeButton;

    // ads related variables
    RelativeLayout adContainer;
    /**
     * Null only when the layout lacks the adView; that is checked only when ads are removed.
     */
    AdView adView;
    /**
     * handler and adReloader are created only when ads are not removed; onStart() and onStop() check
     * adsRemoved before using them.
     */
    Handler handler;
    Runnable adReloader;
    /**
     * Set once the first ad loads; after that, failures no longer schedule a retry.
     */
    boolean adLoaded = false;
    SharedPreferences prefs;
    boolean adsRemoved;

    /**
     * Ad listener
     */
    AdListener adListener = new AdStateListener(MessagesTabsFragment.this);

    /**
     * Constructor
     */
    public MessagesTabsFragment() {
        // Required empty public constructor
    }

    /**
     * Initializes the view
     *
     * @param layoutInflater     the view inflater object
     * @param container          field group container
     * @param savedInstanceState saved instance state bundle
     * @return view to display
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // get the context
        context = getActivity();

        // inflate the layout
        View view = layoutInflater.inflate(R.layout.fragment_messages_tabs, container,
                false);

        // load ad preference
        loadAdPreference();

        // load ads
        adContainer = (RelativeLayout) view.findViewById(R.id.layout_ads);
        adView = (AdView) view.findViewById(R.id.adView);
        // With ads removed, the container is hidden and the ad view is detached.
        if (adsRemoved) {
            adContainer.setVisibility(View.GONE);
            if (adView != null) {
                adView.setVisibility(View.GONE);
                adContainer.removeView(adView);
            }
        } else {
            handler = new Handler();
            adReloader = new AdReloadRunnable(MessagesTabsFragment.this);
            adView.setAdListener(adListener);
            adView.loadAd(new AdRequest.Builder().build());
        }

        // get reference to tab strip and view pager
        viewPager = (ViewPager) view.findViewById(R.id.viewpager_messages);

        // Prepare the view pager with adapter
        viewPager.setAdapter(
                new TabPagerAdapter(getChildFragmentManager(), getActivity())
        );

        // floating action button properties
        composeButton = (FloatingActionButton) view
                .findViewById(R.id.fab_compose_message);

        // adjust margin below lollipop
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) composeButton.getLayoutParams();
            // The right margin of 10 applies only below API 21.
            params.setMargins(0, 0, 10, 0);
            composeButton.setLayoutParams(params);
        }

        // open the compose message when button is clicked
        composeButton.setOnClickListener(new ComposeClickListener(MessagesTabsFragment.this));

        // set properties and return the view
        return view;
    }

    /**
     * Method to load remove ad preference
     */
    public void loadAdPreference() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        adsRemoved = prefs.getBoolean("pref_key_remove_ads", false);
    }

    /**
     * Starts ad loading
     */
    @Override
    public void onStart() {
        // Starts loading only when ads are enabled and nothing has loaded yet.
        super.onStart();

        // load the ad if not already loaded
        if (!adsRemoved && !adLoaded && adReloader != null) {
            handler.post(adReloader);
        }
    }

    /**
     * Stops ad reloading
     */
    @Override
    public void onStop() {
        // Pending reload callbacks are removed so no retry runs while stopped.
        super.onStop();

        // stop Ad reloading
        if (adReloader != null)
            handler.removeCallbacks(adReloader);
    }

    /**
     * Called when activity is resumed
     */
    @Override
    public void onResume() {
        super.onResume();

        // load the ad preference
        loadAdPreference();

        // manage ads display
        if (adsRemoved) {
            // The preference is re-read on resume, so removing ads elsewhere takes effect here;
            // turning ads back on does not re-enable them until the view is rebuilt.
            adContainer.setVisibility(View.GONE);
            if (adView != null) {
                adView.setVisibility(View.GONE);
                adContainer.removeView(adView);
            }
        }
    }
}
