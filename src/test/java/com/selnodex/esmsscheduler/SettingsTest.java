/*
 * Robolectric tests that drive the settings screen through its preference list. start builds and
 * sets up SettingsActivity, pref looks entries up in its settingsFragment, and click finds the
 * entry's row and taps it, then runs the main looper so dialogs and recreation take place. Tests
 * write default SharedPreferences before start when the screen must read a value as it is created,
 * and read them back afterwards to check what a choice stored. Owned billing items sit in a static
 * list in BillingServiceStandIn, so clearStore empties it after each test. pref and click read
 * controller, so start must run first.
 */
package com.selnodex.esmsscheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.BillingServiceStandIn;
import com.selnodex.billing.BillingHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Set by start. After a theme change, controller.get() returns the recreated activity, which
     * is why pref and click ask the controller each time rather than keeping an earlier reference.
     */
    private ActivityController<SettingsActivity> controller;

    @After
    public void clearStore() {
        // The owned-item list in BillingServiceStandIn is static and outlives a test, so an item
        // added by one test would otherwise show remove-ads as bought in every later test.
        BillingServiceStandIn.clearOwnedItemsForTest();
    }

    private SharedPreferences prefs() {
        // The tests rely on the screen reading and writing this same default file, so values put
        // here before start become the values it shows.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private SettingsActivity start() {
        controller = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup();
        // setup runs create through resume, and idling then runs whatever those steps posted
        // before the test looks at the screen.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private Preference pref(String key) {
        return controller.get().settingsFragment.findPreference(key);
    }

    /** Taps the preference's row in the settings list. */
    private void click(String key) {
        ListView list = (ListView) controller.get().settingsFragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Compares by identity, so the match relies on the adapter holding the very Preference
            // objects that findPreference returns.
            if (adapter.getItem(i) == pref(key)) {
                // performItemClick goes through the list's click listener, the same path a tap
                // takes, so the preference's own click handling runs; idling lets posted dialog
                // work finish before the caller looks for it.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Fails when the key has no entry or no row, rather than letting the test carry on with
        // nothing tapped.
        throw new AssertionError("no row for " + key);
    }

    @Test
    public void listsPreferencesWithTheirSummaries() {
        // commit rather than apply, so the values are on disk before start builds the screen;
        // theme "1" is expected to read as Dark.
        prefs().edit().putString("pref_key_theme", "1").putString("pref_key_msg_limit", "200")
                .putString("pref_key_time_format", "24").commit();
        start();

        assertEquals("Dark", pref("pref_key_theme").getSummary());
        assertEquals("200 messages", pref("pref_key_msg_limit").getSummary());
        assertEquals("24-hour (13:00)", pref("pref_key_time_format").getSummary());
        assertEquals("Remove ads with a one-time purchase", pref("pref_key_remove_ads").getSummary());
        assertTrue(pref("pref_key_remove_ads").isEnabled());
        // These keys are only checked to resolve to an entry; each key is the assertion message,
        // so a failure names the missing one.
        for (String key : new String[] {"pref_key_delete_sent_messages", "pref_key_msg_delivery_report",
                "pref_key_confirmation_time", "pref_key_confirmation_sound", "pref_key_confirmation_sound_set",
                "pref_key_notification", "pref_key_notification_ringtone", "pref_key_notification_vibrate",
                "pref_key_led_blink", "pref_key_led_color", "pref_key_led_blink_rate",
                "pref_key_open_source_licenses"}) {
            assertTrue(key, pref(key) != null);
        }
    }

    @Test
    public void themeChangeIsStoredAndRecreatesTheScreenInThatTheme() {
        SettingsActivity first = start();

        click("pref_key_theme");
        // Item 1 of the theme list stores "1", the value the first test shows as Dark.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowLooper.idleMainLooper();

        assertEquals("1", prefs().getString("pref_key_theme", "0"));
        SettingsActivity second = controller.get();
        // The theme change recreates the activity, so the controller now holds a new instance
        // instead of restyling the old one in place.
        assertNotSame(first, second);
        // callGetThemeResId gives the theme actually applied to the new instance: AppTheme_Dark
        // for stored value "1".
        assertEquals(R.style.AppTheme_Dark, (int) shadowOf(second).callGetThemeResId());
        assertEquals("Dark", pref("pref_key_theme").getSummary());
    }

    @Test
    public void aTimeFormatChosenHereShowsInTheSentListsTimes() {
        // Stores a sent message at "7:05 PM", the time the 24-hour setting must turn into "19:05".
        SentMessagesTest.storeSent("Dinner at eight", "7:05 PM", "Ann Lee", "5550101", "7");
        ActivityController<FragmentHostActivity> host = Robolectric.buildActivity(FragmentHostActivity.class).setup();
        MessagesTabsFragment.composeButton = new FloatingActionButton(host.get());
        SentMessagesFragment sentList = new SentMessagesFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(host.get().containerId, sentList).commitNow();
        ShadowLooper.idleMainLooper();
        // Stopping the host mirrors leaving the sent list for the settings screen, so that the
        // later restart and resume run the list's return path.
        host.pause().stop();

        start();
        click("pref_key_time_format");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        // The assertion relies on the sent list picking up the new format when it comes back to
        // the foreground, not at the moment the setting changes.
        host.restart().resume();
        ShadowLooper.idleMainLooper();
        RecyclerView rows = (RecyclerView) sentList.getView().findViewById(R.id.recycler_list_sent_messages);
        // 7:05 PM in 24-hour form is 7 + 12 = 19, so the first row reads "19:05".
        assertEquals("19:05", ((TextView) rows.getChildAt(0).findViewById(R.id.text_scheduled_time)).getText().toString());
    }

    @Test
    public void aPausedScreenNoLongerFollowsThemeChanges() {
        SettingsActivity screen = start();
        // Once paused, the screen must stop following preference changes: the edit below would
        // otherwise recreate it in the dark theme.
        controller.pause();

        prefs().edit().putString("pref_key_theme", "1").commit();
        ShadowLooper.idleMainLooper();

        // Identity check: a recreation would leave a different activity in the controller.
        assertSame(screen, controller.get());
    }

    @Test
    public void removeAdsWithUnpaidStoreShowsTheFailureAndLeavesAdsOn() {
        SettingsActivity screen = start();

        // Tapping the entry starts the buy screen for a result; nothing holds the buy intent's
        // action, so the test takes the request and sends the answer back itself.
        click("pref_key_remove_ads");
        // The store's buy screen answers; it has nothing paid.
        ShadowActivity.IntentForResult buy = shadowOf(screen).getNextStartedActivityForResult();
        // BUY_RESULT_CODE is RESULT_CANCELED and buyAnswer carries
        // BILLING_RESPONSE_RESULT_USER_CANCELED, so the activity receives a purchase that did not
        // go through.
        shadowOf(screen).receiveResult(buy.intent, BillingServiceStandIn.BUY_RESULT_CODE,
                BillingServiceStandIn.buyAnswer(buy.intent));
        ShadowLooper.idleMainLooper();

        // The failure appears as a dialog whose message text must mention "not bought"; that text
        // is also the assertion message.
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString(), message.getText().toString().contains("not bought"));
        // Ads stay on: the flag stays false and the entry stays enabled for another try.
        assertFalse(prefs().getBoolean("pref_key_remove_ads", false));
        assertTrue(pref("pref_key_remove_ads").isEnabled());
    }

    @Test
    public void removeAdsOwnedInTheStoreMarksAdsRemovedAndDisablesTheEntry() {
        // Makes getPurchases report the remove-ads SKU as an in-app purchase with purchaseState 0
        // when the screen asks at start.
        BillingServiceStandIn.addOwnedItemForTest("com.selnodex.esmsscheduler.sku.remove_ads",
                BillingHelper.ITEM_TYPE_INAPP);

        start();

        // No tap is needed: finding the owned purchase during start alone sets the flag, disables
        // the entry and changes its summary.
        assertTrue(prefs().getBoolean("pref_key_remove_ads", false));
        assertFalse(pref("pref_key_remove_ads").isEnabled());
        assertEquals("Ads removed. Thank you!", pref("pref_key_remove_ads").getSummary());
    }

    @Test
    public void licensesEntryShowsTheLicenseDialog() {
        start();

        click("pref_key_open_source_licenses");

        // The licenses dialog has the app's own header layout, so its title is found through
        // dialog_header_title.
        assertEquals("Open source licenses", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.dialog_header_title)).getText().toString());
    }
}
