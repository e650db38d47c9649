/*
 * Runs a purchase flow on top of CommonPurchase in which the user picks one of two payment types
 * and then pays through GooglePaySDK or MyCardHelper. buy() keeps the raw order JSON and shows
 * PayTypeManager with a snake_case copy of it. The choice is stored in curPayType, written into
 * the kept JSON and posted as THIRD_CREATE_ORDER. When THIRD_CREATE_ORDER_SUCCESS arrives, onEvent
 * stores the parsed Order in mOrder and pay() dispatches on curPayType. Verify results and MyCard
 * redirects then post verify and delayed query events keyed by mOrder's order id, and failures go
 * to mPayListener, through onPayFail or directly.
 */
package com.braletor.bill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.fennotec.sdk.GooglePaySDK;
import com.fennotec.sdk.googlepay.GooglePayUtil;
import com.fennotec.sdk.googlepay.GooglePayVerifyListener;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.CommonPurchase;
import com.braletor.lib_billing.common.bean.Order;
import com.braletor.lib_billing.common.util.JsonUtils;
import com.braletor.lib_billing.common.util.Constant;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class GooglePurchaseManager extends CommonPurchase {
    /**
     * Created in initSdk. buy(), onEvent and the MyCard callbacks all dereference it, so initSdk
     * must run before any of them.
     */
    private PayTypeManager payTypeManager;

    /**
     * Raw camelCase order JSON from the last buy(), later rewritten with the chosen payment
     * fields; the cancel paths parse iapId and cpOrderId back out of it.
     */
    private String buyOriJson;
    /**
     * Value 1 is the Google path and 2 the MyCard path. It stays 0 until the user first chooses,
     * and pay() reports "unknown pay type" for any other value.
     */
    private int curPayType;
    private MyCardHelper myCardHelper;
    /**
     * Replaced on each THIRD_CREATE_ORDER_SUCCESS; verify, query and failure reports read their
     * ids from it.
     */
    private Order mOrder;

    @Override
    public boolean isBradedex() {
        return true;
    }

    @Override
    public void initSdk(Activity activity) {
        super.initSdk(activity);
        LogUtils.i("GooglePurchaseManager--initSdk");
        // Uses the mActivity that super.initSdk sets, so the super call has to come first.
        GooglePaySDK.getInstance().init(mActivity);
        initPayListener();

        payTypeManager = new PayTypeManager(activity, new PayTypeManager.ChooseListener() {
            @Override
            public void onChoose(int payType, Object extra) {
                curPayType = payType;
                // Type 1 adds paymentType google_pay. Type 2 also records currency TWD and the
                // amount passed as extra. If the JSON can't be parsed, buyOriJson is left
                // unchanged and the create-order event is still posted.
                switch (curPayType) {
                    case 1:
                        try {
                            JSONObject orderJs = new JSONObject(buyOriJson);
                            orderJs.put("paymentType", "google_pay");
                            buyOriJson = orderJs.toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case 2:
                        try {
                            JSONObject orderJs = new JSONObject(buyOriJson);
                            orderJs.put("realCurrencyType", "TWD");
                            orderJs.put("realCurrencyAmount", extra);
                            orderJs.put("paymentType", "mycard_pay");
                            buyOriJson = orderJs.toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                // Any other payType posts the JSON unmodified; the server's reply comes back
                // through onEvent.
                EventBus.getInstance().postEvent(Constant.EVENT.THIRD_CREATE_ORDER, buyOriJson);
            }

            @Override
            public void onClose() {
                // Closing the chooser is reported as a cancel with code -1. If buyOriJson can't be
                // parsed, empty ids are sent instead.
                if (mPayListener != null) {
                    // CANCEL
                    try {
                        JSONObject jsonObject = new JSONObject(buyOriJson);
                        mPayListener.payFail(GooglePurchaseManager.this.getPayMessage(jsonObject.optString("iapId"), "", -1, "cancel", jsonObject.optString("cpOrderId")));
                    } catch (Exception e) {
                        e.printStackTrace();
                        mPayListener.payFail(GooglePurchaseManager.this.getPayMessage("", "", -1, "cancel", ""));
                    }
                }
            }
        });

        myCardHelper = new MyCardHelper(activity, new MyCardHelper.PayListener() {
            @Override
            public void alreadyJump() {
                LogUtils.i(getClass().getName() + " mycard alreadyJump");
                payTypeManager.dismiss();
                if (mOrder != null) {
                    final String queryOrderId = mOrder.getOrderId();
                    // The order status is queried once, 20 seconds later on the main thread. The
                    // id is captured now, so a later change to mOrder doesn't alter this query.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, String> queryMap = new HashMap<>();
                            queryMap.put("jk_order_id", queryOrderId);
                            EventBus.getInstance().postEvent(Constant.EVENT.THIRD_QUERY_ORDER, queryMap);
                        }
                    }, 20000);
                }
            }

            @Override
            public void fail(String msg) {
                LogUtils.i(getClass().getName() + " mycard onFail：" + msg + " " + mOrder);
                // Failure closes the chooser and goes through onPayFail, which also sends the
                // purchase-fail broadcast.
                payTypeManager.dismiss();
                onPayFail(msg);
            }
        });
    }

    private void initPayListener() {
        GooglePayUtil.setGooglePayVerifyListener(new GooglePayVerifyListener() {

            @Override
            public void onSuccess(String response,String orderId) {
            	LogUtils.d("GooglePurchaseManager--initPayListener--onSuccess--");
                // A verify result that arrives with no current order is dropped after a log line.
                if (mOrder == null) {
                    LogUtils.e(this.getClass().getName() + " mOrder is null ???");
                    return;
                }
                try {
                    JSONObject res = new JSONObject(response);
                    JSONObject inJson = new JSONObject();
                    // JK_PAY_TYPE 1 marks a Google verification. If the SDK response lacks the
                    // signature or purchase data, getString throws into the catch, and neither the
                    // verify event nor the query event is posted.
                    inJson.put("JK_PAY_TYPE", 1);
                    inJson.put("inapp_data_signature", res.getString("inapp_data_signature"));
                    inJson.put("inapp_purchase_data", res.getString("inapp_purchase_data"));
                    inJson.put("order_id", mOrder.getOrderId());

                    Map<String, String> map = new HashMap<>();
                    map.put("orderInfo", inJson.toString());
                    EventBus.getInstance().postEvent(Constant.EVENT.THIRD_PAY_VERIFY_ORDER, map);

                    final String queryOrderId = mOrder.getOrderId();
                    // The status query follows the verify request after 1.5 seconds, compared with
                    // 20 seconds on the MyCard path.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, String> queryMap = new HashMap<>();
                            queryMap.put("jk_order_id", queryOrderId);
                            EventBus.getInstance().postEvent(Constant.EVENT.THIRD_QUERY_ORDER, queryMap);
                        }
                    }, 1500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 支付失败回调
            @Override
            public void onFail(String msg) {
                LogUtils.d("GooglePurchaseManager--initPayListener--onFail--Google支付失败：" + msg + " " + mOrder);
                onPayFail(msg);
            }
        });
    }

    @Override
    public void onEvent(int type, Object data) {
        super.onEvent(type, data);
        switch (type) {
            case Constant.EVENT.THIRD_CREATE_ORDER_SUCCESS:
                // Only String payloads are parsed, and the JSON is mapped onto Order's fields
                // before paying.
                if (data instanceof String) {
                	LogUtils.d(this.getClass().getName()+"--THIRD_CREATE_ORDER_SUCCESS === ");
                    mOrder = JsonUtils.fromJson(data.toString(), Order.class);
                    pay(mOrder);
                }
                break;
            case Constant.EVENT.THIRD_CREATE_ORDER_FAIL:
            	LogUtils.d(this.getClass().getName()+"--THIRD_CREATE_ORDER_FAIL === ");
                // A failed server order closes the chooser and reports a cancel with the same
                // fallbacks as onClose.
                payTypeManager.dismiss();
                if (mPayListener != null) {
                    // CANCEL
                    try {
                        JSONObject jsonObject = new JSONObject(buyOriJson);
                        mPayListener.payFail(getPayMessage(jsonObject.optString("iapId"), "", -1, "cancel", jsonObject.optString("cpOrderId")));
                    } catch (Exception e) {
                        e.printStackTrace();
                        mPayListener.payFail(getPayMessage("", "", -1, "cancel", ""));
                    }
                }
                break;
            case Constant.EVENT.GET_PHONE_INFO:
                LogUtils.i(this.getClass().getName()+"--GET_PHONE_INFO === ");
                // The phone-info payload becomes the base request JSON for both helpers.
                // MyCardHelper.pay parses it, so it must arrive before a MyCard payment.
                myCardHelper.setBaseReq(String.valueOf(data));
                payTypeManager.setBaseReq(String.valueOf(data));
                break;
        }
    }

    @Override
    public void buy(final String orderJson) {
        // Posted to the main looper, so buy may be called from any thread while the chooser is
        // still shown on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LogUtils.i(getClass().getName() + " buy");
                buyOriJson = orderJson;

                //把orderInfo字段全拍转成下划线
                JSONObject orderObject;
                try {
                    orderObject = new JSONObject(orderJson);
                    JSONObject output = new JSONObject();
                    Iterator<String> keys = orderObject.keys();

                    while (keys.hasNext()) {
                        String key = keys.next();
                        StringBuilder convertKey = new StringBuilder();
                        // Each uppercase letter becomes an underscore plus its lowercase form, so
                        // cpOrderId turns into c, p, _o, r, d, e, r, _i, d, giving cp_order_id,
                        // while iapId becomes iap_id. Only top-level keys are converted.
                        for (int i = 0; i < key.length(); i++) {
                            if (!Character.isUpperCase(key.charAt(i))) {
                                convertKey.append(key.charAt(i));
                            } else {
                                convertKey.append('_');
                                convertKey.append(Character.toLowerCase(key.charAt(i)));
                            }
                        }
                        output.put(convertKey.toString(), orderObject.get(key));
                    }
                    // A parse error here is only logged, and no chooser appears.
                    payTypeManager.show(JsonUtils.fromJson(output.toString(), Order.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void pay(Order order) {
        LogUtils.i(this.getClass().getName()+"pay google:" + order.getIapId());
        switch (curPayType) {
            case 1:
                payTypeManager.dismiss();
                // The Google path closes the chooser before launching. The MyCard path leaves it
                // open until MyCardHelper calls alreadyJump or fail.
                GooglePaySDK.getInstance().launchPurchase(mActivity, order.getIapId(),order.getOrderId(),order.getCpOrderId(),order.getServerId());
                break;
            case 2:
                myCardHelper.pay(order.getRealCurrencyAmount(), order);
                break;
            default:
                if (mPayListener != null) {
                    mPayListener.payFail(getPayMessage(order.getIapId(), order.getOrderId(), -1, "unknown pay type", order.getCpOrderId()));
                }
                break;
        }
    }

    /**
     * Broadcasts the purchase-fail action with the product id, quantity 1, currency and amount,
     * using empty id, USD and 0 when there is no order. It then reports to mPayListener with the
     * order's ids or with empty ones.
     */
    private void onPayFail(String msg) {
        Bundle broadcastBundle = new Bundle();
        broadcastBundle.putString("content_id", mOrder == null ? "" : mOrder.getIapId());
        broadcastBundle.putInt("content_num", 1);
        broadcastBundle.putString("currency", mOrder == null ? "USD" : mOrder.getRealCurrencyType());
        broadcastBundle.putInt("currency_amount", mOrder == null ? 0 : mOrder.getRealCurrencyAmount());
        Intent intent = new Intent();
        intent.setAction("com.bradedex.action.purchasefail");
        intent.putExtras(broadcastBundle);
        mActivity.sendBroadcast(intent);

        if (mPayListener != null) {
            if (mOrder != null) {
                mPayListener.payFail(getPayMessage(mOrder.getIapId(), mOrder.getOrderId(), -1, msg, mOrder.getCpOrderId()));
            } else {
                mPayListener.payFail(getPayMessage("", "", -1, "fail", ""));
            }
        }
    }
}
