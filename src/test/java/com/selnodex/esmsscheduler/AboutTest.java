/*
 * Drives AboutActivity and checks what its share and rate buttons start, and how its ad handling
 * behaves when the screen stops and starts again. Each test builds a new screen through start(),
 * clicks a view or cycles the controller, then reads the intents the shadow activity recorded or
 * the activity's ad fields.
 */
package com.selnodex.esmsscheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /**
     * Builds the screen from an explicit intent and runs setup (create, start, resume, visible).
     * The main looper is then idled so that work posted during those steps has run before a test
     * looks at the screen.
     */
    private ActivityController<AboutActivity> start() {
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void shareSendsTheSharedTextsThroughAChooser() {
        AboutActivity about = start().get();

        about.findViewById(R.id.btn_share).performClick();

        // The share button starts a chooser whose wrapped ACTION_SEND intent is in EXTRA_INTENT.
        // getNextStartedActivity also removes that intent from the recorded list.
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("SMS Scheduler", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the two string resources joined with nothing between them.
        assertEquals(about.getString(R.string.shared_body) + about.getString(R.string.shared_app_info),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateUsOpensThisAppsStorePage() {
        AboutActivity about = start().get();

        about.findViewById(R.id.btn_rate_us).performClick();

        Intent store = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page is addressed by this app's package name.
        assertEquals("https://play.google.com/store/apps/details?id=com.selnodex.esmsscheduler", store.getDataString());
    }

    @Test
    public void screenBuiltWithoutAdsStartsAgainAfterAdsComeBack() {
        // Ads are switched off before the screen is built, so it starts without them. bringBackAds
        // then turns ads on and takes the screen through a stop and restart.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("pref_key_remove_ads", true).commit();
        ActivityController<AboutActivity> controller = start();

        GroupsTest.bringBackAds(controller);
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void aLoadedAdIsNotAskedForAgainAtTheNextStart() {
        ActivityController<AboutActivity> controller = start();
        AboutActivity about = controller.get();
        // No remove-ads preference is set here, so setup shows the ad layout.
        assertEquals(View.VISIBLE, about.adsLayout.getVisibility());

        controller.stop().start();

        // After the stop and start, no ad request may be left queued on the activity's handler.
        assertFalse(about.handler.hasCallbacks(about.adRunnable));
    }
}
