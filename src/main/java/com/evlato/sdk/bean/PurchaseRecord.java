/*
 * Plain mutable holder for one purchase's order id, purchase data, signature and account id. It
 * has no Gson names, unlike PayRequest, so its fields serialise under their Java names.
 */
package com.evlato.sdk.bean;

/**
 * A Google purchase whose verification failed, kept for a retry.
 */
public class PurchaseRecord {
    private String orderId;
    private String purchaseData;
    private String signature;
    /**
     * Kept beside the purchase fields; PayRequest has no account field.
     */
    private String accountId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public void setPurchaseData(String purchaseData) {
        this.purchaseData = purchaseData;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
