/*
 * STAND-IN for Google Play's in-app billing service (the store), which is not rebuilt in this
 * project. It is a plain class, not the store: it answers as a store where nothing has been paid.
 * It owns no item, and every purchase ends as not bought (the buy screen's answer is
 * RESULT_CANCELED with BILLING_RESPONSE_RESULT_USER_CANCELED). Only a test's own call to
 * addOwnedItemForTest makes it report an owned item; no app code calls it, and no key, setting,
 * start or date changes its answers.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class BillingServiceStandIn {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String ACTION_BUY = "com.android.vending.billing.STAND_IN_BUY";
    public static final String EXTRA_SKU = "SKU";
    public static final String EXTRA_ITEM_TYPE = "ITEM_TYPE";

    /** The result code the buy screen ends with: always cancelled, so nothing is bought. */
    public static final int BUY_RESULT_CODE = Activity.RESULT_CANCELED;

    /** Owned items as {sku, itemType}; only tests fill it. */
    private static final List<String[]> ownedForTest = new ArrayList<String[]>();

    /** In-app billing is reachable: set-up succeeds. */
    public int isBillingSupported(String itemType) {
        return BILLING_RESPONSE_RESULT_OK;
    }

    /** The purchase JSON of each owned item of itemType; empty unless a test added one. */
    public List<String> getPurchases(String itemType) {
        List<String> purchases = new ArrayList<String>();
        for (String[] item : ownedForTest) {
            if (item[1].equals(itemType)) {
                purchases.add("{\"productId\":\"" + item[0] + "\",\"purchaseState\":0}");
            }
        }
        return purchases;
    }

    /** The details JSON of each given SKU. */
    public List<String> getSkuDetails(String itemType, List<String> skus) {
        List<String> details = new ArrayList<String>();
        for (String sku : skus) {
            // Here every SKU gets a details entry, even one the store does not sell, and its title
            // is the SKU itself; Google Play leaves unknown SKUs out of its answer.
            details.add("{\"productId\":\"" + sku + "\",\"type\":\"" + itemType + "\",\"title\":\"" + sku + "\"}");
        }
        return details;
    }

    /** The intent of the buy screen for sku (no app holds it; see buyAnswer). */
    public Intent getBuyIntent(String packageName, String sku, String itemType) {
        Intent intent = new Intent(ACTION_BUY);
        intent.setPackage(packageName);
        intent.putExtra(EXTRA_SKU, sku);
        intent.putExtra(EXTRA_ITEM_TYPE, itemType);
        return intent;
    }

    /** The data the buy screen sends back with BUY_RESULT_CODE: the item was not bought. */
    public static Intent buyAnswer(Intent buyIntent) {
        Intent answer = new Intent();
        answer.putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_USER_CANCELED);
        return answer;
    }

    /** Test only: makes the store report sku as owned. */
    public static void addOwnedItemForTest(String sku, String itemType) {
        ownedForTest.add(new String[] {sku, itemType});
    }

    /** Test only: the store owns no item again. */
    public static void clearOwnedItemsForTest() {
        ownedForTest.clear();
    }
}
