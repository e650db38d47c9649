package com.braletor.lib_billing.common;

import android.app.Activity;

import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import com.braletor.lib_billing.common.util.Constant;

import org.json.JSONObject;

/**
 * The billing plug-in's base: it gets the game's activity in initSdk, the app's billing events
 * (1106, 1109, 1201) from then on in onEvent, and orders in buy().
 */
public abstract class CommonPurchase implements EventListener {
    protected Activity mActivity;
    protected PayListener mPayListener;

    public interface PayListener {
        void payFail(String payMessage);
    }

    public void setPayListener(PayListener payListener) {
        mPayListener = payListener;
    }

    public boolean isBradedex() {
        return false;
    }

    public void initSdk(Activity activity) {
        mActivity = activity;
        EventBus.getInstance().addListener(Constant.EVENT.THIRD_CREATE_ORDER_SUCCESS, this);
        EventBus.getInstance().addListener(Constant.EVENT.THIRD_CREATE_ORDER_FAIL, this);
        EventBus.getInstance().addListener(Constant.EVENT.GET_PHONE_INFO, this);
    }

    @Override
    public void onEvent(int eventId, Object data) {
    }

    public abstract void buy(String orderJson);

    /**
     * The result of a purchase as JSON: {iap_id, order_id, code, message, cp_order_id}.
     */
    public String getPayMessage(String iapId, String orderId, int code, String msg, String cpOrderId) {
        try {
            return new JSONObject().put("iap_id", iapId).put("order_id", orderId).put("code", code)
                    .put("message", msg).put("cp_order_id", cpOrderId).toString();
        } catch (Exception e) {
            return msg;
        }
    }
}
