/*
 * initApplication must run once in the Application, after PlatformConfig is ready. It loads the
 * plug-in by reflection, routes its failures into reportPayResult, and subscribes one listener to
 * the three billing events. It also watches created activities for the launcher's activity class,
 * and startPlugin hands that activity to the plug-in and then sends it the app and platform ids. A
 * create-order event runs createOrder, which sets a result listener on Initialization, launches
 * the purchase and turns the result into a snake_case order for the plug-in.
 */
package com.braletor.lib_billing.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.config.PlatformConfig;
import com.evlato.sdk.CreateOrderListener;
import com.evlato.sdk.Initialization;
import com.evlato.sdk.TrackSDK;
import com.braletor.lib_billing.common.util.Constant;

import java.util.Map;

import org.json.JSONObject;

/**
 * Starts the billing plug-in named by lib_billing_reflex_class_name and gives it the game's
 * activity when that is created, or at once when it already runs. The plug-in's events are
 * answered here through the SDK: 1111 creates the order (answered with 1106 and the order, or
 * 1109), 1102 verifies a purchase and 1104 queries an order. Its results, like the SDK's own, reach
 * the pay listener as message 304.
 */
public class BillStartUp {
    /**
     * Null when the plug-in class could not be loaded; getPurchase then returns null and
     * JKSdk.launchPay reports a failure.
     */
    private static CommonPurchase sPurchase;

    public static void initApplication(Application application) {
        PlatformConfig.init(application);
        try {
            // The class needs a public no-argument constructor and must extend CommonPurchase. Any
            // failure, a cast included, is logged and returns before listeners or callbacks are
            // registered.
            sPurchase = (CommonPurchase) Class.forName(PlatformConfig.getInstance().getReflexClassName()).newInstance();
        } catch (Exception e) {
            LogUtils.e("BillStartUp--no billing plug-in: " + e);
            return;
        }
        sPurchase.setPayListener(new CommonPurchase.PayListener() {
            @Override
            public void payFail(String payMessage) {
                JSONObject message = parse(payMessage);
                // Only a message of exactly "cancel" counts as a cancel:
                // {"code":3,"message":"cancel"} gives reportPayResult(-1, 3, ...), while text that
                // is not JSON parses empty and gives (1, -1, ...).
                boolean cancel = "cancel".equals(message.optString("message"));
                reportPayResult(cancel ? -1 : 1, message.optInt("code", -1), payMessage);
            }
        });
        EventBus.getInstance().addListener(Constant.EVENT.THIRD_CREATE_ORDER, BILLING_EVENTS);
        EventBus.getInstance().addListener(Constant.EVENT.THIRD_PAY_VERIFY_ORDER, BILLING_EVENTS);
        EventBus.getInstance().addListener(Constant.EVENT.THIRD_QUERY_ORDER, BILLING_EVENTS);
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // The launcher's activity class; without a launch intent this is null and no activity ever
        // matches in startPlugin.
        final String gameActivity = launch == null ? null : launch.getComponent().getClassName();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Never unregistered, so each new instance of the game activity, such as after
                // recreation, runs startPlugin again.
                startPlugin(activity, gameActivity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // Started behind the privacy agreement, after the game activity was created.
        if (TrackSDK.sCurrentActivity.get() != null) {
            startPlugin(TrackSDK.sCurrentActivity.get(), gameActivity);
        }
    }

    private static void startPlugin(Activity activity, String gameActivity) {
        // Only the exact launcher class matches; other activities and subclasses are ignored.
        if (activity.getClass().getName().equals(gameActivity)) {
            sPurchase.initSdk(activity);
            try {
                JSONObject phoneInfo = new JSONObject().put("app_id", PlatformConfig.getInstance().getAppId())
                        .put("platform_id", PlatformConfig.getInstance().getPlatformId());
                // fireEvent is synchronous, so initSdk must come first: it registers the plug-in
                // for this event, and the bus keeps no past events.
                EventBus.getInstance().fireEvent(Constant.EVENT.GET_PHONE_INFO, phoneInfo.toString());
            } catch (Exception e) {
                LogUtils.e("BillStartUp--phone info: " + e);
            }
        }
    }

    public static CommonPurchase getPurchase() {
        return sPurchase;
    }

    /**
     * A pay result for the pay listener, as the SDK sends it: -1 cancel, 1 fail, 0 success.
     */
    public static void reportPayResult(int payType, int code, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt("pay_type", payType);
        bundle.putInt("pay_code", code);
        bundle.putString("pay_message", message);
        // The bundle goes to the SDK's main handler as message 304, under pay_type, pay_code and
        // pay_message.
        Initialization.mainHandler.obtainMessage(304, bundle).sendToTarget();
    }

    /**
     * Never throws and never returns null: bad input yields an empty object whose opt reads return
     * defaults. That includes the "null" that String.valueOf gives for a null payload.
     */
    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static final EventListener BILLING_EVENTS = new EventListener() {
        @Override
        public void onEvent(int eventId, Object data) {
            switch (eventId) {
                case Constant.EVENT.THIRD_CREATE_ORDER:
                    createOrder(parse(String.valueOf(data)));
                    break;
                case Constant.EVENT.THIRD_PAY_VERIFY_ORDER:
                    // Verify and query payloads must be string maps; only orderInfo or jk_order_id
                    // is read.
                    Initialization.commonPayVerify(((Map<String, String>) data).get("orderInfo"));
                    break;
                case Constant.EVENT.THIRD_QUERY_ORDER:
                    Initialization.queryOrder(((Map<String, String>) data).get("jk_order_id"));
                    break;
            }
        }
    };

    private static void createOrder(final JSONObject order) {
        // Set before launchPurchase so the result finds it; each createOrder replaces the previous
        // listener.
        Initialization.setCreateOrderListener(new CreateOrderListener() {
            @Override
            public void onSuccess(int code, String message) {
                try {
                    // The plug-in buys the created order's product (the channel's); the amount
                    // stays its own order's (MyCard's chosen points).
                    JSONObject payOrder = parse(message);
                    // getString throws when order_id or goods_id is missing, and the catch turns
                    // that into onFail(-1, ...). For {"order_id":"A1","goods_id":"g2"} and an
                    // order with cpOrderId c9, the plug-in gets order_id A1, iap_id g2 and
                    // cp_order_id c9.
                    JSONObject created = new JSONObject().put("order_id", payOrder.getString("order_id"))
                            .put("iap_id", payOrder.getString("goods_id")).put("cp_order_id", order.optString("cpOrderId"))
                            .put("server_id", order.optInt("serverId")).put("real_currency_amount", order.optInt("realCurrencyAmount"))
                            .put("real_currency_type", order.optString("realCurrencyType")).put("goods_name", order.optString("goodsName"))
                            .put("cp_open_id", order.optString("cpOpenId"));
                    EventBus.getInstance().fireEvent(Constant.EVENT.THIRD_CREATE_ORDER_SUCCESS, created.toString());
                } catch (Exception e) {
                    onFail(-1, e.getMessage());
                }
            }

            @Override
            public void onFail(int code, String message) {
                LogUtils.i("BillStartUp--order not created: " + code + " " + message);
                // Fired synchronously on the thread the SDK calls back on.
                EventBus.getInstance().fireEvent(Constant.EVENT.THIRD_CREATE_ORDER_FAIL, message);
            }
        });
        // Arguments are positional. serverId is read as a string here though launchPay stores an
        // int, so 3 becomes "3". The empty string and three zeros are fixed values.
        Initialization.launchPurchase(order.optString("serverId"), "", order.optString("roleId"), order.optInt("roleLevel"),
                order.optString("roleName"), order.optInt("realCurrencyAmount"), order.optString("goodsName"),
                order.optString("cpOrderId"), order.optString("extraParams"), 0, 0, 0, order.optString("paymentType"),
                order.optString("iapId"));
    }
}
