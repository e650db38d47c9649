// Stand-in for the Play Billing purchase: read from its original JSON, as the client gives it.
package com.android.billingclient.api;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    public int getPurchaseState() {
        // Only a JSON state of 0, or none, gives PURCHASED and any other value gives 2, while Play
        // Billing reads 4 as pending and other values as purchased.
        return json.optInt("purchaseState", 0) == 0 ? PurchaseState.PURCHASED : 2;
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged", false);
    }

    public String getSignature() {
        return signature;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public String getSku() {
        return json.optString("productId");
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        public PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
