/*
 * Robolectric tests that drive MainActivity through its lifecycle and navigation drawer, then
 * check the screens, intents, dialogs and preferences that result. Each test creates the activity
 * with start(), which keeps the ActivityController in a field so later steps can pause, restart or
 * recreate it and read whichever instance is current. select() fires a drawer menu item and drains
 * the main looper so fragment changes and posted work finish before asserting. Purchases recorded
 * during a test are cleared after it by ownNothing.
 */
package com.selnodex.esmsscheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.BillingServiceStandIn;
import com.selnodex.billing.BillingHelper;
import com.selnodex.esmsscheduler.database.DatabaseHelper;
import com.selnodex.esmsscheduler.model.ScheduledMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Holds the controller of the latest start() call; code reads controller.get() rather than a
     * saved reference because recreating the activity swaps the instance it returns.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // setup() runs create, start and resume; idling the main looper then runs work posted
        // during those steps, so tabs and drawer are settled before any assert.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private void select(MainActivity main, int item) {
        // performIdentifierAction takes the same path as tapping the drawer entry, running the
        // activity's navigation handling for that item id.
        main.navigationView.getMenu().performIdentifierAction(item, 0);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void ownNothing() {
        // Runs after every test, so an item added with addOwnedItemForTest cannot make a later
        // test's activity start with ads removed.
        BillingServiceStandIn.clearOwnedItemsForTest();
    }

    @Test
    public void startsOnTheMessageTabsWithTheDrawerOpen() {
        MainActivity main = start();
        assertEquals(3, main.tabLayout.getTabCount());
        assertEquals("SCHEDULED", main.tabLayout.getTabAt(0).getText());
        assertEquals("DRAFT", main.tabLayout.getTabAt(1).getText());
        assertEquals("SENT", main.tabLayout.getTabAt(2).getText());
        assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START));

        main.findViewById(R.id.fab_compose_message).performClick();
        // getNextStartedActivity pops the recorded intent, so this reads the launch caused by the
        // click.
        assertEquals(CreateScheduleActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messageTabsBuiltWithoutAdsStartAgainAfterAdsComeBack() {
        // commit writes synchronously, so the flag is already stored when start() creates the
        // activity and builds its tabs.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("pref_key_remove_ads", true).commit();
        start();

        GroupsTest.bringBackAds(controller);
        // The test passes only if the activity is not finishing after GroupsTest.bringBackAds runs
        // on this controller.
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void eachDrawerEntryOpensItsScreenOrDialog() {
        MainActivity main = start();
        select(main, R.id.navigation_item_groups);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof GroupsFragment);
        // Screens other than messages hide the tab strip.
        assertEquals(View.GONE, main.tabLayout.getVisibility());
        select(main, R.id.navigation_item_templates);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TemplatesFragment);
        select(main, R.id.navigation_item_messages);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MessagesTabsFragment);

        select(main, R.id.navigation_item_themes);
        assertTrue(main.themeDialog.isShowing());
        main.themeDialog.dismiss();

        ShadowActivity shadow = shadowOf(main);
        select(main, R.id.navigation_item_settings);
        // Each getNextStartedActivity call removes the intent it returns, so every following
        // assert sees only the intent of the entry just selected.
        assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        select(main, R.id.navigation_item_about);
        assertEquals(AboutActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        select(main, R.id.navigation_item_rate_us);
        Intent store = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The view intent's data must end with the app's package as its id parameter.
        assertTrue(store.getDataString().endsWith("id=com.selnodex.esmsscheduler"));
        select(main, R.id.navigation_item_help_feedback);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Help and feedback wraps a SENDTO intent in a chooser; the wrapped intent is read back
        // from EXTRA_INTENT.
        assertEquals(Intent.ACTION_SENDTO, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void choosingTheDarkThemeRecreatesTheScreenInIt() {
        MainActivity main = start();
        select(main, R.id.navigation_item_themes);
        // Clicking list position 1 must store "1" under pref_key_theme and recreate the activity.
        main.themeDialog.getListView().performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();

        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(main).getString("pref_key_theme", "0"));
        // Recreation gives the controller a new MainActivity, so the old reference differs from
        // controller.get(), and the new one reports currentTheme "1".
        assertNotSame(main, controller.get());
        assertEquals("1", controller.get().currentTheme);
    }

    /** Leaves for Settings, where the given preference is chosen, then comes back. */
    private void backFromSettings(String key, String value) {
        select(controller.get(), R.id.navigation_item_settings);
        // The preference is written while the activity is stopped, so the restart and resume path,
        // not creation, has to apply it.
        controller.pause().stop();
        PreferenceManager.getDefaultSharedPreferences(controller.get()).edit().putString(key, value).commit();
        controller.restart().resume();
        ShadowLooper.idleMainLooper();
    }

    private String time(MainActivity main, int list) {
        // Reads the first laid-out row, so the list must already hold at least one message.
        View row = ((RecyclerView) main.findViewById(list)).getChildAt(0);
        return ((TextView) row.findViewById(R.id.text_scheduled_time)).getText().toString();
    }

    @Test
    public void comingBackFromSettingsShowsTheClockFormatAndThemeChosenThere() {
        EditScheduleTest.schedule("Dentist at ten", 2, "Ann", "555 0101");
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // The second message is loaded back by the id schedule returns and set to status 0, so
        // both the scheduled and the draft list have a row.
        ScheduledMessage draft = db.getScheduledMessage(EditScheduleTest.schedule("Call me", 1, "Bob", "555 0202"));
        draft.setStatus(0);
        db.updateScheduledMessage(draft);
        MainActivity main = start();
        assertEquals("9:30 AM", time(main, R.id.recycler_list_scheduled_messages));

        backFromSettings("pref_key_time_format", "24");
        // A time format change keeps the same instance and refreshes both lists in place to
        // 24-hour text, while the theme change below produces a new instance.
        assertSame(main, controller.get());
        assertEquals("09:30", time(main, R.id.recycler_list_scheduled_messages));
        assertEquals("09:30", time(main, R.id.recycler_list_draft_messages));

        backFromSettings("pref_key_theme", "1");
        assertNotSame(main, controller.get());
        // callGetThemeResId reports the theme set on the recreated instance.
        assertEquals(R.style.AppTheme_Dark, (int) shadowOf(controller.get()).callGetThemeResId());
    }

    @Test
    public void removeAdsUnpaidFailsAndAnOwnedPurchaseRestoredAtStartHidesTheAd() {
        MainActivity main = start();
        select(main, R.id.navigation_item_remove_ads);
        ShadowActivity.IntentForResult buy = shadowOf(main).getNextStartedActivityForResult();
        // The purchase result is fed back with the code and data BillingServiceStandIn.buyAnswer
        // gives for this intent; with nothing owned, the activity shows an error saying the item
        // was not bought.
        shadowOf(main).receiveResult(buy.intent, BillingServiceStandIn.BUY_RESULT_CODE, BillingServiceStandIn.buyAnswer(buy.intent));
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) error.findViewById(android.R.id.message)).getText().toString().contains("not bought"));
        assertFalse(main.adsRemoved);
        assertTrue(main.navigationView.getMenu().findItem(R.id.navigation_item_remove_ads).isVisible());

        // Marking the item owned before the next start lets startup restore it: flag set, menu
        // entry hidden and no ad view in the layout.
        BillingServiceStandIn.addOwnedItemForTest(MainActivity.SKU_REMOVE_ADS, BillingHelper.ITEM_TYPE_INAPP);
        MainActivity next = start();
        assertTrue(next.adsRemoved);
        assertFalse(next.navigationView.getMenu().findItem(R.id.navigation_item_remove_ads).isVisible());
        assertNull(next.findViewById(R.id.adView));
        View compose = start().findViewById(R.id.fab_compose_message); // ads gone: the button stays at the bottom
        // A top above half the parent's height places the button in the lower half.
        assertTrue(compose.getTop() > ((View) compose.getParent()).getHeight() / 2);
        // The restored purchase is also stored in pref_key_remove_ads.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("pref_key_remove_ads", false));
    }
}
