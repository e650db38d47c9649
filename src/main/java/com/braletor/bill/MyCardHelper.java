/*
 * Starts a MyCard payment. pay() builds a signed request from the base JSON given to setBaseReq
 * plus the order fields and posts it through NetWorkTools. If the reply carries data.AuthCode, it
 * opens MycardWebActivity at the MyCard pay page with that code. The result goes back through
 * PayListener: alreadyJump once the page is launched, or fail on a network error or a missing
 * code.
 */
package com.braletor.bill;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.bean.Order;
import com.braletor.lib_billing.common.config.PlatformConfig;
import com.braletor.lib_billing.common.util.NetWorkTools;
import com.braletor.lib_billing.common.util.NetworkCallback;
import com.braletor.lib_billing.common.util.Request;
import com.braletor.lib_billing.common.util.SecretUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe: MyCard 支付
 */
public class MyCardHelper {

    private Activity mActivity;
    private PayListener payListener;
    private String baseReq;

    public MyCardHelper(Activity activity, PayListener payListener) {
        this.mActivity = activity;
        this.payListener = payListener;
        // Initialised here, before pay() reads app_key from it.
        PlatformConfig.init(activity);
    }

    public void setBaseReq(String baseReq) {
        this.baseReq = baseReq;
    }

    /**
     * twd is sent as Amount with Currency TWD.
     */
    public void pay(int twd, Order order) {
        JSONObject base = null;
        try {
            // If baseReq is not valid JSON, base stays null and the request below is skipped
            // entirely.
            base = new JSONObject(baseReq);
            base.put("FacTradeSeq", order.getOrderId());
            base.put("TradeType", "2");
            base.put("ServerId", order.getServerId());
            base.put("CustomerId", order.getCpOpenId());
            base.put("ProductName", order.getGoodsName());
            base.put("Amount", twd);
            base.put("Currency", "TWD");
            // The time is in seconds. The signature is HMAC-SHA1 keyed by app_key over app_id
            // followed by this time, so app_id 100 at time 1700 signs "1001700".
            long time = System.currentTimeMillis() / 1000L;
            base.put("event_time_client", time);
            String sig = SecretUtils.hmacSHA1(PlatformConfig.getInstance().get("app_key"), base.getString("app_id") + time);
            base.put("signature", sig);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (base != null) {
            final Request request = new Request.Builder("https://api.paygateway.example/v2/commonServer/pay/IntegratedPayment/my_card_pay")
                    .addBody(base.toString())
                    .build();

            LogUtils.i(this.getClass().getName() + " mycard start request");
            NetWorkTools.getSingleCase(mActivity).
                    enqueue(request, new NetworkCallback() {
                        @Override
                        public void onSuccess(String response) {
                            LogUtils.i(this.getClass().getName() + " mycard request success");
                            // Stays null if the body isn't JSON or has no data.AuthCode, which
                            // leads to fail.
                            String authCode = null;
                            try {
                                JSONObject res = new JSONObject(response);
                                authCode = res.getJSONObject("data").getString("AuthCode");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (TextUtils.isEmpty(authCode)) {
                                payListener.fail("bradedex server fail");
                            } else {
                                String jumpUrl = "https://www.mycard520.com.tw/MyCardPay";
                                // a test API host switches to the MyCard test page
                                if ("https://api.paygateway.example".contains("api-t")) {
                                    jumpUrl = "https://test.mycard520.com.tw/MyCardPay";
                                }
                                // The auth code is appended as the only query parameter of the
                                // page URL.
                                jumpUrl += "?AuthCode=" + authCode;
                                LogUtils.i(this.getClass().getName() + " mycard jump");
                                Intent intent = new Intent(mActivity, MycardWebActivity.class);
                                intent.putExtra("KEY_URL", jumpUrl);
                                mActivity.startActivity(intent);
                                // Called right after startActivity, not when payment completes;
                                // the owner then polls the order status.
                                payListener.alreadyJump();
                            }
                        }

                        @Override
                        public void onFail(String msg, int errorCode) {
                            LogUtils.i(this.getClass().getName() + " mycard request fail");
                            // Network failures pass the transport message straight through to the
                            // owner.
                            payListener.fail(msg);
                        }
                    });
        }
    }


    /**
     * 回调监听
     */
    public interface PayListener {
        void alreadyJump();

        void fail(String msg);
    }

}
