/*
 * Holds one order-creation request, which Gson writes under the snake_case names in each
 * @SerializedName. The constructor fixes the merchant, user, goods, count, currency, URL,
 * signature and device fields. Pay type, price, client timestamp, sign and order id are filled in
 * later through setters. Until those setters are called, these fields keep their defaults of 0 or
 * null.
 */
package com.evlato.sdk.data.bean.pay;

import com.google.gson.annotations.SerializedName;

/**
 * The body of an order creation.
 */
public class PayOrder {
    @SerializedName("merchant_code")
    private final String merchantCode;
    @SerializedName("user_id")
    private final String userId;
    /**
     * goodsId is the only constructor field that is not final, so the product given at
     * construction can be replaced later through setGoodsId.
     */
    @SerializedName("goods_id")
    private String goodsId;
    @SerializedName("count")
    private final int count;
    @SerializedName("currency_type")
    private final String currencyType;
    @SerializedName("version")
    private final int version;
    @SerializedName("notify_url")
    private final String notifyUrl;
    @SerializedName("app_return_url")
    private final String appReturnUrl;
    /**
     * signature is fixed by the constructor; sign, further down, is a separate field that only
     * setSign fills.
     */
    @SerializedName("signature")
    private final String signature;
    @SerializedName("reserved")
    private final int reserved;
    @SerializedName("phone_type")
    private final int phoneType;
    @SerializedName("input")
    private final String input;
    @SerializedName("transfer_str")
    private final String transferStr;
    @SerializedName("pay_type")
    private int payType;
    @SerializedName("price")
    private String price;
    /**
     * Serialised as event_time_client rather than timestamp; the unit is whatever the caller
     * passes to setTimestamp, with no conversion.
     */
    @SerializedName("event_time_client")
    private long timestamp;
    @SerializedName("sign")
    private String sign;
    @SerializedName("order_id")
    private String orderId;

    /**
     * productId is stored as goodsId and so is sent as goods_id.
     */
    public PayOrder(String merchantCode, String userId, String productId, int count, String currencyType,
                    int version, String notifyUrl, String appReturnUrl, String signature, int reserved,
                    int phoneType, String input, String transferStr) {
        this.merchantCode = merchantCode;
        this.userId = userId;
        this.goodsId = productId;
        this.count = count;
        this.currencyType = currencyType;
        this.version = version;
        this.notifyUrl = notifyUrl;
        this.appReturnUrl = appReturnUrl;
        this.signature = signature;
        this.reserved = reserved;
        this.phoneType = phoneType;
        this.input = input;
        this.transferStr = transferStr;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
