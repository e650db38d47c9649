package com.fennotec.sdk.bean;

import com.android.billingclient.api.Purchase;

/**
 * A Play purchase whose verification failed, with its order and account.
 */
public class CustomPurchase {
    private Purchase purchase;
    private String extraOrderId;
    private String openId;

    public Purchase getPurchase() {
        return purchase;
    }

    public String getExtraOrderId() {
        return extraOrderId;
    }

    public String getOpenId() {
        return openId;
    }
}
