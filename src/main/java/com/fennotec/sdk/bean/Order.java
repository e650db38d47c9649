/*
 * Request for creating an order. The constructor takes the product, order id, extra parameters,
 * amount, currency and payment type from the caller. It also overwrites the server and role fields
 * that BaseReq had already filled from PhoneInfo, so the values Gson sends are the caller's
 * arguments and not the snapshot.
 */
package com.fennotec.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class Order extends BaseReq {

    /**
     * The constructor does not set this, so it stays null until setGoodsName is called; Gson by
     * default leaves null fields out of the JSON.
     */
    @SerializedName("goods_name")
    public String goodsName;

    @SerializedName("payment_type")
    private String paymentType;

    @SerializedName("cp_open_id")
    private String cpOpenId;

    @SerializedName("iap_id")
    private String mIapid;//物品ID

    /**
     * A whole-number amount whose getter is spelled getRealCurrencyAmout.
     */
    @SerializedName("real_currency_amount")
    private int realCurrencyAmount;//现金消耗

    @SerializedName("real_currency_type")
    private String realCurrencyType;

    @SerializedName("extra_params")
    private String mExtraParams;//扩展

    @SerializedName("cp_order_id")
    private String mCpOrderId;//cp订单号

    /**
     * The BaseReq constructor has already run when these calls execute. For example, serverId
     * first gets PhoneInfo.getServerId() and is then replaced here by the serverId argument;
     * roleId, roleName, roleLevel and vipLevel are replaced the same way.
     */
    public Order(String iapId, String cpOrderId, String cpExtraParams, int realCurrencyAmout, String realCurrencyType, int serverId,
                 String roleId, String cpOpenId, String roleName, int roleLevel, int vipLevel, String paymentType){
        setIapId(iapId);
        setCpOrderId(cpOrderId);
        setExtraParams(cpExtraParams);
        setRealCurrencyAmount(realCurrencyAmout);
        setRealCurrencyType(realCurrencyType);
        setServerId(serverId);
        setRoleId(roleId);
        setCpOpenId(cpOpenId);
        setRoleName(roleName);
        setRoleLevel(roleLevel);
        setVipLevel(vipLevel);
        setPaymentType(paymentType);
    }

    public void setRealCurrencyType(String realCurrencyType) {
        this.realCurrencyType = realCurrencyType;
    }

    public String getRealCurrencyType() {
        return realCurrencyType;
    }

    public void setCpOpenId(String cpOpenId) {
        this.cpOpenId = cpOpenId;
    }

    public String getCpOpenId() {
        return cpOpenId;
    }

    public void setPaymentType(String paymentType){
        this.paymentType = paymentType;
    }

    public String getPaymentType(){
        return paymentType;
    }

    public void setExtraParams(String extraParams){
        mExtraParams = extraParams;
    }

    public String getExtraParams(){
        return mExtraParams;
    }

    public void setCpOrderId(String cpOrderId){
        mCpOrderId = cpOrderId;
    }

    public String getCpOrderId(){
        return mCpOrderId;
    }

    public void setIapId(String iapId){
        mIapid = iapId;
    }

    public String getIapId(){
        return mIapid;
    }

    public void setRealCurrencyAmount(int realCurrencyAmount){
        this.realCurrencyAmount = realCurrencyAmount;
    }

    public int getRealCurrencyAmout(){
        return realCurrencyAmount;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
}
