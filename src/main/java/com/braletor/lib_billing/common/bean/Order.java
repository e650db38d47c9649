/*
 * Gson fills each field from the snake_case key in its annotation, the keys BillStartUp writes for
 * a created order. A missing key leaves a String null and an int 0, and the fields are only read,
 * through getters.
 */
package com.braletor.lib_billing.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * An order as the billing plug-in handles it, from the snake_case order JSON.
 */
public class Order {
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("iap_id")
    private String iapId;
    @SerializedName("cp_order_id")
    private String cpOrderId;
    /**
     * An int here, matching the optInt value BillStartUp puts under server_id.
     */
    @SerializedName("server_id")
    private int serverId;
    @SerializedName("real_currency_amount")
    private int realCurrencyAmount;
    @SerializedName("real_currency_type")
    private String realCurrencyType;
    @SerializedName("goods_name")
    private String goodsName;
    @SerializedName("cp_open_id")
    private String cpOpenId;

    public String getOrderId() {
        return orderId;
    }

    public String getIapId() {
        return iapId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public int getServerId() {
        return serverId;
    }

    public int getRealCurrencyAmount() {
        return realCurrencyAmount;
    }

    public String getRealCurrencyType() {
        return realCurrencyType;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getCpOpenId() {
        return cpOpenId;
    }
}
