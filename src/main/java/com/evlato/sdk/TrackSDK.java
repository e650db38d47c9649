package com.evlato.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evlato.sdk.event.EventReporter;
import com.evlato.sdk.event.EventStore;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.eventbus.Subscribe;
import com.evlato.sdk.http.model.BaseResponse;
import com.evlato.sdk.oauth.AccountManager;
import com.evlato.sdk.oauth.pay.PayManager;
import com.evlato.sdk.utils.DeviceUtils;
import com.evlato.sdk.utils.SpUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's hub.
 */
public class TrackSDK {
    public static Context mHostContext;
    public static WeakReference<Activity> sCurrentActivity = new WeakReference<>(null);
    private static Handler mHandler;
    // Carries the results posted on EventBus2 to Initialization's handler.
    private static final TrackSDK BRIDGE = new TrackSDK();

    /**
     * Keeps the host context and Initialization's handler, and starts the event pipeline: events
     * left from an earlier run go out now.
     */
    public static void init(Context context, Handler handler) {
        mHostContext = context;
        mHandler = handler;
        EventReporter.getInstance(new EventStore(context, handler));
        EventReporter.postAppUseTime(context);
        EventReporter.postSpCustomizeEvent();
        PayManager.getInstance(context);
        EventBus2.getInstance().register(BRIDGE);
    }

    private static void sendMessage(int what, Bundle bundle) {
        Message message = mHandler.obtainMessage(what, bundle);
        mHandler.sendMessage(message);
    }

    /**
     * Creates an order for the game's goods; the result reaches Initialization as message 306.
     */
    public static void launchPurchase(String serverId, String serverName, String roleId, int roleLevel, String roleName,
                                      int money, String goodsName, String gameOrderId, String extInfo,
                                      int selMoney, int selDiamond, int selBean, String bizCode, String productId) {
        JSONObject transfer = new JSONObject();
        try {
            transfer.put("server_id", serverId).put("server_name", serverName).put("role_id", roleId)
                    .put("role_level", roleLevel).put("role_name", roleName).put("money", money)
                    .put("goods_name", goodsName).put("game_order_id", gameOrderId).put("sel_money", selMoney)
                    .put("sel_diamond", selDiamond).put("sel_bean", selBean).put("biz_code", bizCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PayManager.getInstance(mHostContext).startThirdPay(DeviceUtils.getAppId(), AccountManager.getInstance().getUserId(),
                productId, 1, "USD", 1, "", "", "", 2, money, 1, extInfo, transfer.toString());
    }

    public static void commonPayVerify(String verifyData) {
        PayManager.getInstance(mHostContext).commonPayVerify(verifyData);
    }

    /**
     * Polls the order's state, continuing from the number of queries already made for it.
     */
    public static void queryOrder(String gameOrderId, String payType) {
        int count = SpUtils.getInt2(mHostContext, gameOrderId);
        PayManager.getInstance(mHostContext).startThreadPool(gameOrderId, count < 0 ? 0 : count, payType);
    }

    // PayManager's pay result, for Initialization's message 304.
    @Subscribe
    public void payListener(Bundle result) {
        Bundle bundle = new Bundle();
        bundle.putInt("pay_type", result.getInt("KEY_PAY_TYPE"));
        bundle.putInt("pay_code", result.getInt("KEY_PAY_CODE"));
        bundle.putString("pay_message", result.getString("KEY_MESSAGE"));
        sendMessage(304, bundle);
    }

    // PayManager's created order, for Initialization's message 306.
    @Subscribe
    public void selectThirdPay(BaseResponse response) {
        Bundle bundle = new Bundle();
        bundle.putInt("third_pay_code", response.getCode());
        bundle.putString("third_pay_message", response.getMessage());
        sendMessage(306, bundle);
    }

    public static void accountAuthEnd() {
        EventReporter.markAuthEnd();
    }

    public static Context getHostContext() {
        return mHostContext;
    }

    /**
     * Sends an app-wide broadcast with the given action and extras, within this app's package.
     */
    public static void postBroadcast(String action, Bundle extras) {
        Intent intent = new Intent(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.setPackage(mHostContext.getPackageName());
        mHostContext.sendBroadcast(intent);
    }
}
