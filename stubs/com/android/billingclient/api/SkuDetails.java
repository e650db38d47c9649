// Stand-in for the Play Billing SKU details: the SKU asked for.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
