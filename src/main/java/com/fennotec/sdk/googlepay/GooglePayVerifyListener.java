/*
 * Callback contract through which purchase and verification outcomes reach the caller, plus JSON
 * receipt key names.
 */
package com.fennotec.sdk.googlepay;

public interface GooglePayVerifyListener {
    String KEY_SIGNATURE = "inapp_data_signature";
    String KEY_PURCHASE_DATA = "inapp_purchase_data";
    /**
     * 谷歌支付成功
     **/
    void onSuccess(String res,String msg);

    /**
     * 谷歌支付失败
     **/
    void onFail(String msg);
}
