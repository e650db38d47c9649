/*
 * setLoaderListener must come before init, which returns silently without a loader listener. init
 * takes a non-null host context from TrackSDK as proof the SDK has started. Otherwise it
 * subscribes SDK_STARTED to the bus for -1000 and, when that event arrives, checks the context
 * again to report success or failure. Login and pay listeners are adapted onto Initialization,
 * with login results turned into JSON for the game. launchPay hands the order to the billing
 * plug-in that BillStartUp loaded.
 */
package com.bradedex.track;

import android.app.Activity;
import android.util.Log;

import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import com.braletor.lib_billing.common.BillStartUp;
import com.evlato.sdk.Initialization;
import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.oauth.LoginListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's SDK adapter over Initialization. The SDK is started by the application, behind the
 * privacy agreement; init() reports that it has started, at once or when the application has
 * started its SDKs (-1000).
 */
public class JKSdk {
    private static Listener.LoaderListener sLoaderListener;
    private static Listener.LoginListener sLoginListener;

    public static void init() {
        if (sLoaderListener == null) {
            return;
        }
        if (TrackSDK.getHostContext() != null) {
            sLoaderListener.onSuccess();
        } else {
            Log.i("LogUtils", "JKSdk init: the SDK starts once the privacy agreement is accepted");
            // The bus drops a duplicate of this same listener, so repeated init calls before -1000
            // arrives still yield one report.
            EventBus.getInstance().addListener(-1000, SDK_STARTED);
        }
    }

    private static final EventListener SDK_STARTED = new EventListener() {
        @Override
        public void onEvent(int eventId, Object data) {
            // Removed first so the listener reports once; a later -1000 finds nothing registered.
            EventBus.getInstance().removeListener(-1000, this);
            if (TrackSDK.getHostContext() != null) {
                sLoaderListener.onSuccess();
            } else {
                // The event came but the SDK still has no host context.
                sLoaderListener.onFail();
            }
        }
    };

    public static void setLoaderListener(Listener.LoaderListener listener) {
        sLoaderListener = listener;
    }

    public static void setLoginListener(Listener.LoginListener listener) {
        sLoginListener = listener;
        Initialization.setLoginListener(new LoginListener() {
            @Override
            public void onLoginSuccess(String mode, String accountName, int accountType, String openId, String accessToken, String userId) {
                try {
                    // Success is reported with code 0 and a snake_case JSON of the account fields.
                    JSONObject message = new JSONObject().put("code", 0).put("mode", mode).put("account_name", accountName)
                            .put("account_type", accountType).put("open_id", openId).put("access_token", accessToken)
                            .put("user_id", userId);
                    sLoginListener.onSuccess(0, message.toString());
                } catch (JSONException e) {
                    // A JSON build failure becomes a login failure with code -1.
                    sLoginListener.onFail(-1, e.getMessage());
                }
            }

            @Override
            public void onError(int code, String message) {
                // SDK errors pass through with their own code and message.
                sLoginListener.onFail(code, message);
            }

            @Override
            public void onLogoutSuccess() {
                sLoginListener.onLogout(0, "logout success");
            }
        });
    }

    public static void setPayListener(Listener.PayListener listener) {
        Initialization.setPayListener(listener);
    }

    /**
     * Hands the billing plug-in the order as it reads it (camelCase); its result reaches the pay
     * listener.
     */
    public static void launchPay(String iapId, String cpOrderId, String extraParams, int priceAmount, String realCurrencyType,
                                 int serverId, String roleId, String openId, String roleName, int roleCreateTime,
                                 int roleLv, int roleVip, String goodsName) {
        try {
            // Renames as it builds: priceAmount goes under realCurrencyAmount, openId under
            // cpOpenId, roleLv under roleLevel and roleVip under vipLevel. createOrder in
            // BillStartUp reads these same keys.
            JSONObject order = new JSONObject().put("iapId", iapId).put("cpOrderId", cpOrderId).put("extraParams", extraParams)
                    .put("realCurrencyAmount", priceAmount).put("realCurrencyType", realCurrencyType).put("serverId", serverId)
                    .put("roleId", roleId).put("cpOpenId", openId).put("roleName", roleName).put("roleCreateTime", roleCreateTime)
                    .put("roleLevel", roleLv).put("vipLevel", roleVip).put("goodsName", goodsName);
            // Without a loaded plug-in, the pay listener gets a failure (pay type 1, code -1)
            // instead of an exception.
            if (BillStartUp.getPurchase() == null) {
                BillStartUp.reportPayResult(1, -1, "billing has not started");
            } else {
                BillStartUp.getPurchase().buy(order.toString());
            }
        } catch (JSONException e) {
            // A JSON failure also reaches the pay listener as pay type 1, code -1.
            BillStartUp.reportPayResult(1, -1, e.getMessage());
        }
    }

    public static void showLogin(Activity activity) {
        Initialization.showLogin(activity);
    }

    public static void logout() {
        Initialization.logout();
    }

    public static String getPhoneNotchInfo() {
        return Initialization.getPhoneNotchInfo();
    }
}
