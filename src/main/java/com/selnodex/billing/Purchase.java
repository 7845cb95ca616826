/*
 * Parses one store purchase JSON string into its SKU and purchase state, and keeps the raw string
 * and the item type alongside them.
 */
package com.selnodex.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it, read from its JSON (productId, purchaseState).
 */
public class Purchase {

    String itemType;
    String sku;
    int purchaseState;
    String purchaseJson;

    /** Malformed JSON throws JSONException. */
    public Purchase(String itemType, String jsonString) throws JSONException {
        this.itemType = itemType;
        purchaseJson = jsonString;

        // Throws JSONException for malformed text, but missing fields do not throw: optString then
        // gives an empty string and optInt gives 0.
        JSONObject jsonObject = new JSONObject(purchaseJson);
        sku = jsonObject.optString("productId");
        purchaseState = jsonObject.optInt("purchaseState");
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getItemType() {
        return itemType;
    }

    @Override
    public String toString() {
        return "Purchase(type:" + itemType + "):" + purchaseJson;
    }
}
