// Stand-in for Google Play Billing: a product's details as the store answers them (no prices here).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String sku;
    private final String originalJson;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        try {
            originalJson = new JSONObject().put("productId", sku).put("type", type).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getSku() {
        return sku;
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
