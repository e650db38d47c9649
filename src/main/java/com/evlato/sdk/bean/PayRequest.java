/*
 * Holds the body of a Google purchase verification. Gson writes each field under its
 * @SerializedName, so orderId goes out as "order_id" and timestamp as "event_time_client".
 */
package com.evlato.sdk.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The body of a Google purchase verification.
 */
public class PayRequest {
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("inapp_purchase_data")
    private String purchaseData;
    @SerializedName("inapp_data_signature")
    private String dataSignature;
    @SerializedName("pay_type")
    private int payType;
    @SerializedName("event_time_client")
    private long timestamp;
    /**
     * A separate field from dataSignature, which goes out as inapp_data_signature.
     */
    @SerializedName("signature")
    private String signature;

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

    public String getDataSignature() {
        return dataSignature;
    }

    public void setDataSignature(String dataSignature) {
        this.dataSignature = dataSignature;
    }

    /**
     * payType, timestamp and signature have setters only: they are written into the JSON but not
     * read back in Java.
     */
    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
