// Stand-in for Play Billing product details (not served here): only the product id.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    /**
     * Stores the product id as given, while the library's constructor parses a JSON string and can
     * throw JSONException.
     */
    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "SkuDetails{sku=" + sku + "}";
    }
}
