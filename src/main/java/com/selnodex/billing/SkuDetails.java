/*
 * Parses one product's JSON text into its id, type, price, title and description, and keeps the
 * raw text for toString.
 */
package com.selnodex.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    String itemType;
    String productId;
    String productType;
    String price;
    String title;
    String description;
    String skuJson;

    public SkuDetails(String itemType, String jsonString) throws JSONException {
        this.itemType = itemType;
        skuJson = jsonString;

        // Malformed JSON makes the constructor throw JSONException. optString turns any missing
        // key into an empty string rather than null.
        JSONObject jsonObject = new JSONObject(skuJson);
        productId = jsonObject.optString("productId");
        productType = jsonObject.optString("type");
        price = jsonObject.optString("price");
        title = jsonObject.optString("title");
        description = jsonObject.optString("description");

    }

    public String getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + skuJson;
    }
}
