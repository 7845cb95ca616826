/*
 * Robolectric tests of BillingHelper against a billing service whose owned items the tests control
 * through static hooks. Each test builds a fresh helper, runs setup and idles the main looper so
 * queued callbacks fire, then checks the results that the listeners stored. Two tests query the
 * inventory with and without an owned remove-ads item; the third launches a purchase, replays the
 * store's answer through handleActivityResult and expects a failure.
 */
package com.selnodex.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.vending.billing.BillingServiceStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BillingHelperTest {

    static final String REMOVE_ADS = "com.selnodex.esmsscheduler.sku.remove_ads";

    /**
     * One-slot holders written by the query callback and read by the tests afterwards; they stay
     * null if the callback never ran.
     */
    BillingResult[] queryResult = new BillingResult[1];
    PurchaseRegistry[] registry = new PurchaseRegistry[1];

    /**
     * Owned items are static state of the billing service, so they are cleared after each test to
     * keep one test's purchase out of the next.
     */
    @After
    public void clearStore() {
        BillingServiceStandIn.clearOwnedItemsForTest();
    }

    /** Set-up, then the inventory query on success, as the activities' listeners do. */
    void setUpAndQuery(final BillingHelper helper) {
        // The inventory query is issued only from inside a successful setup callback, and a failed
        // setup fails the test with the result's text.
        helper.startSetup(result -> {
            assertTrue(String.valueOf(result), result.isSuccess());
            helper.queryInventory((result2, registry2) -> {
                queryResult[0] = result2;
                registry[0] = registry2;
            });
        });
        // Runs the tasks queued on the main looper so the setup and query callbacks have fired
        // before the caller's assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void queryWithUnpaidStoreFindsNoRemoveAdsPurchase() {
        setUpAndQuery(new BillingHelper(RuntimeEnvironment.getApplication()));

        assertTrue(String.valueOf(queryResult[0]), queryResult[0].isSuccess());
        assertNull(registry[0].findPurchase(REMOVE_ADS));
    }

    @Test
    public void queryFindsRemoveAdsItemOwnedByTest() {
        // Registered before the helper is created so the following query sees the item as owned.
        BillingServiceStandIn.addOwnedItemForTest(REMOVE_ADS, BillingHelper.ITEM_TYPE_INAPP);

        setUpAndQuery(new BillingHelper(RuntimeEnvironment.getApplication()));

        assertTrue(String.valueOf(queryResult[0]), queryResult[0].isSuccess());
        Purchase purchase = registry[0].findPurchase(REMOVE_ADS);
        assertNotNull(purchase);
        assertEquals(REMOVE_ADS, purchase.getSku());
        assertEquals("inapp", purchase.getItemType());
    }

    @Test
    public void purchaseNotBoughtReachesListenerAsFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingHelper helper = new BillingHelper(activity);
        // The setup result is ignored here; this test checks the purchase outcome only.
        helper.startSetup(result -> { });
        shadowOf(Looper.getMainLooper()).idle();

        final BillingResult[] purchaseResult = new BillingResult[1];
        final Purchase[] bought = new Purchase[1];
        helper.launchPurchaseFlow(activity, REMOVE_ADS, 10001, (result, purchase) -> {
            purchaseResult[0] = result;
            bought[0] = purchase;
        });

        // The store's buy screen answers; the activity's onActivityResult hands it to the helper.
        ShadowActivity.IntentForResult buy = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10001, buy.requestCode);
        // The returned true means the helper took this request code as its own pending purchase
        // and passed the answer on to the listener.
        assertTrue(helper.handleActivityResult(buy.requestCode, BillingServiceStandIn.BUY_RESULT_CODE,
                BillingServiceStandIn.buyAnswer(buy.intent)));

        assertTrue(purchaseResult[0].isFailure());
        assertNull(bought[0]);
        // The failure text must mention "not bought", which tells this answer apart from other
        // purchase failures.
        assertTrue(String.valueOf(purchaseResult[0]), String.valueOf(purchaseResult[0]).contains("not bought"));
    }
}
