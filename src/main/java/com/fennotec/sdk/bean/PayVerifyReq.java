/*
 * Verification request that adds the order id, the in-app purchase data and its signature to the
 * device and role snapshot that BaseReq takes at construction. Gson writes these three under
 * order_id, inapp_purchase_data and inapp_data_signature.
 */
package com.fennotec.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class PayVerifyReq extends BaseReq{

    @SerializedName("order_id")
    private String mOrderId;


    @SerializedName("inapp_purchase_data")
    private String inappPurchaseData;
    public void setInappPurchaseData(String mInappPurchaseData){
        this.inappPurchaseData = mInappPurchaseData;
    }
    public String getInappPurchaseData(){
        return this.inappPurchaseData;
    }

    @SerializedName("inapp_data_signature")
    private String inappDataSignature;
    public void setInappDataSignature(String mInappDataSignature){
        this.inappDataSignature = mInappDataSignature;
    }
    public String getInappDataSignature(){
        return this.inappDataSignature;
    }

    public void setOrderId(String orderId){
        mOrderId = orderId;
    }

    public String getOrderId(){
        return mOrderId;
    }

}
