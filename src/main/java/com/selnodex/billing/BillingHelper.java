/*
 * Wraps the store service in three steps: startSetup creates the store and records whether in-app
 * billing is supported, queryInventory reads the owned items and their details, and
 * launchPurchaseFlow opens the buy screen. Query and purchase refuse to run until set-up has
 * succeeded and report ERROR_NOT_READY instead. Set-up and query results are posted to a
 * main-thread handler, so their listeners run after the call returns. A purchase result comes back
 * through handleActivityResult, which matches it against the request code, item type and listener
 * saved at launch. dispose drops posted results and clears the store and any pending purchase.
 */
package com.selnodex.billing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.BillingServiceStandIn;

import org.json.JSONException;

import java.util.List;

/**
 * Talks to the store for the activities: set-up, the query of owned items, the purchase of one
 * SKU and disposal. Set-up and query results reach their listeners later, on the main thread; a
 * purchase result arrives through the activity's onActivityResult and handleActivityResult.
 */
public class BillingHelper {

    public static final String ITEM_TYPE_INAPP = "inapp";

    /**
     * Matches BillingResult.isSuccess; the negative codes below are the helper's own failures,
     * carried in BillingResult just like store codes.
     */
    static final int RESPONSE_OK = 0;
    static final int ERROR_NOT_READY = -1001;
    static final int ERROR_BAD_RESPONSE = -1002;
    static final int ERROR_NO_BUY_SCREEN = -1003;

    /**
     * Application context, so the helper keeps no activity alive; it is only used for the package
     * name sent with a buy request.
     */
    Context context;
    /**
     * Tied to the main looper, so posted results reach listeners on the UI thread whatever thread
     * made the call; dispose empties its queue.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    BillingServiceStandIn store;
    /**
     * True only after isBillingSupported answered RESPONSE_OK; queryInventory and
     * launchPurchaseFlow check it before touching store.
     */
    boolean setupDone;

    /**
     * State of the one pending purchase, set by launchPurchaseFlow; a non-null purchaseListener
     * marks a purchase still waiting for its result.
     */
    int purchaseRequestCode;
    String purchaseItemType;
    OnPurchaseFinishedListener purchaseListener;

    public BillingHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public void startSetup(final BillingSetupListener listener) {
        store = new BillingServiceStandIn();
        int response = store.isBillingSupported(ITEM_TYPE_INAPP);
        // Any other response leaves setupDone false and is passed on unchanged as the result's
        // code.
        setupDone = response == RESPONSE_OK;

        final BillingResult result = setupDone
                ? new BillingResult(RESPONSE_OK, "Setup successful.")
                : new BillingResult(response, "In-app billing is not supported.");
        // Posted rather than called directly, so onSetupFinished runs after startSetup returns,
        // even when startSetup is called on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSetupFinished(result);
            }
        });
    }

    /** Reads the owned in-app items, and their details, into a new PurchaseRegistry. */
    public void queryInventory(final OnQueryInventoryListener listener) {
        // A fresh registry for each call; it is delivered even on failure, empty when not set up
        // and partly filled when parsing stops midway.
        final PurchaseRegistry registry = new PurchaseRegistry();
        BillingResult queryResult;

        if (!setupDone) {
            queryResult = new BillingResult(ERROR_NOT_READY, "Billing is not set up; inventory not queried.");
        } else {
            try {
                // A malformed purchase JSON throws out of the loop into the catch, so purchases
                // after it are not added.
                for (String json : store.getPurchases(ITEM_TYPE_INAPP)) {
                    registry.addPurchase(new Purchase(ITEM_TYPE_INAPP, json));
                }
                List<String> skus = registry.getPurchaseIds(ITEM_TYPE_INAPP);
                // Details are only requested for SKUs that are owned; with none owned, the details
                // call is skipped.
                if (!skus.isEmpty()) {
                    for (String json : store.getSkuDetails(ITEM_TYPE_INAPP, skus)) {
                        registry.addSkuDetails(new SkuDetails(ITEM_TYPE_INAPP, json));
                    }
                }
                queryResult = new BillingResult(RESPONSE_OK, "Inventory query successful.");
            } catch (JSONException e) {
                queryResult = new BillingResult(ERROR_BAD_RESPONSE, "The store's inventory could not be read: " + e.getMessage());
            }
        }

        // Final copy so the anonymous Runnable can capture it.
        final BillingResult result = queryResult;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(result, registry);
            }
        });
    }

    /**
     * Opens the store's buy screen for sku from activity; its answer must be passed to
     * handleActivityResult from the activity's onActivityResult.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnPurchaseFinishedListener listener) {
        // Unlike set-up and query, this failure reaches the listener synchronously, before
        // launchPurchaseFlow returns.
        if (!setupDone) {
            listener.onPurchaseFinished(new BillingResult(ERROR_NOT_READY, "Billing is not set up; " + sku + " was not bought."), null);
            return;
        }

        // Saved before the buy screen starts, because handleActivityResult can only match its
        // answer through these fields.
        purchaseRequestCode = requestCode;
        purchaseItemType = ITEM_TYPE_INAPP;
        purchaseListener = listener;
        try {
            activity.startActivityForResult(store.getBuyIntent(context.getPackageName(), sku, ITEM_TYPE_INAPP), requestCode);
        } catch (ActivityNotFoundException e) {
            // Cleared so that a later result with the same request code is not taken for this
            // failed launch.
            purchaseListener = null;
            listener.onPurchaseFinished(new BillingResult(ERROR_NO_BUY_SCREEN, "The store's buy screen could not be opened; " + sku + " was not bought."), null);
        }
    }

    /**
     * Reports the buy screen's answer to the purchase listener. Returns false if the result is
     * not the pending purchase's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false lets the activity handle results of its other requests itself.
        if (purchaseListener == null || requestCode != purchaseRequestCode) {
            return false;
        }
        OnPurchaseFinishedListener listener = purchaseListener;
        // Cleared before the listener is called, so each purchase is reported once and the
        // listener may start another purchase.
        purchaseListener = null;

        // A buy screen left with Back sends no data.
        int response = data == null ? RESPONSE_OK : data.getIntExtra(BillingServiceStandIn.RESPONSE_CODE, RESPONSE_OK);
        String purchaseData = data == null ? null : data.getStringExtra(BillingServiceStandIn.INAPP_PURCHASE_DATA);

        // Success needs RESULT_OK, a zero response code and purchase data together; for example,
        // RESULT_OK with code 0 but no purchase data falls to the last branch as
        // ERROR_BAD_RESPONSE.
        if (resultCode == Activity.RESULT_OK && response == RESPONSE_OK && purchaseData != null) {
            try {
                Purchase purchase = new Purchase(purchaseItemType, purchaseData);
                // The buy screen's word is not enough: the store must list the item as owned.
                if (storeOwns(purchase.getSku())) {
                    listener.onPurchaseFinished(new BillingResult(RESPONSE_OK, "Purchase successful."), purchase);
                } else {
                    listener.onPurchaseFinished(new BillingResult(ERROR_BAD_RESPONSE, "The store does not list " + purchase.getSku() + " as owned; the item was not bought."), null);
                }
            } catch (JSONException e) {
                listener.onPurchaseFinished(new BillingResult(ERROR_BAD_RESPONSE, "The store's purchase data could not be read; the item was not bought."), null);
            }
        } else if (response == BillingServiceStandIn.BILLING_RESPONSE_RESULT_USER_CANCELED || resultCode == Activity.RESULT_CANCELED) {
            // Back leaves data null, so the response defaults to RESPONSE_OK and it is resultCode
            // RESULT_CANCELED that routes the result here.
            listener.onPurchaseFinished(new BillingResult(BillingServiceStandIn.BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase cancelled; the item was not bought."), null);
        } else {
            // A zero code with no usable data becomes ERROR_BAD_RESPONSE, so the listener never
            // sees success without a purchase.
            listener.onPurchaseFinished(new BillingResult(response == RESPONSE_OK ? ERROR_BAD_RESPONSE : response, "Purchase failed; the item was not bought."), null);
        }
        return true;
    }

    /**
     * Re-reads the store's owned list for the pending item type and compares SKUs one at a time; a
     * malformed entry throws JSONException into handleActivityResult's catch.
     */
    boolean storeOwns(String sku) throws JSONException {
        for (String json : store.getPurchases(purchaseItemType)) {
            if (new Purchase(purchaseItemType, json).getSku().equals(sku)) {
                return true;
            }
        }
        return false;
    }

    /** Releases the store; pending set-up and query results are dropped. */
    public void dispose() {
        // Passing null removes every posted runnable, so no set-up or query listener fires after
        // dispose.
        mainHandler.removeCallbacksAndMessages(null);
        // With setupDone false, later queries and purchases fail with ERROR_NOT_READY instead of
        // reaching the null store.
        setupDone = false;
        store = null;
        purchaseListener = null;
    }
}
