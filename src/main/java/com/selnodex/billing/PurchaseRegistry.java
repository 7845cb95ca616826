/*
 * Holds two in-memory maps, purchases keyed by SKU and product details keyed by product id.
 * addPurchase and addSkuDetails fill them, and findPurchase and getPurchaseIds read them.
 */
package com.selnodex.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PurchaseRegistry {

    Map skuDetails = new HashMap();
    Map purchases = new HashMap();

    PurchaseRegistry() {
    }

    public Purchase findPurchase(String sku) {
        return (Purchase) purchases.get(sku);
    }

    void addPurchase(Purchase purchase) {
        // A later purchase with the same SKU replaces the earlier one.
        purchases.put(purchase.getSku(), purchase);
    }

    void addSkuDetails(SkuDetails skuDets) {
        skuDetails.put(skuDets.getProductId(), skuDets);
    }

    /**
     * Returns the SKUs of the purchases whose item type matches, or an empty list when none match.
     */
    List getPurchaseIds(String productType) {
        List purchaseIds = new ArrayList();

        for (Iterator iterator = purchases.values().iterator(); iterator.hasNext(); ) {
            Purchase purchase = (Purchase) iterator.next();
            if (purchase.getItemType().equals(productType)) {
                purchaseIds.add(purchase.getSku());
            }
        }

        return purchaseIds;
    }
}
