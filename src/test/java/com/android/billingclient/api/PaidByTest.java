package com.android.billingclient.api;

/** Test code only: makes the Play billing stand-in's next flow for a SKU answer paid. */
public class PaidByTest {

    public static void payNextFlow(String sku, String token) throws Exception {
        BillingClient.paidByTest.add(new Purchase("{\"productId\":\"" + sku + "\",\"purchaseState\":0,\"purchaseToken\":\""
                + token + "\"}", "signature-" + token));
    }
}
