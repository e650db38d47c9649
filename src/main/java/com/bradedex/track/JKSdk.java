package com.bradedex.track;

import android.app.Activity;
import android.util.Log;

import com.evlato.sdk.Initialization;
import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.oauth.LoginListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's SDK adapter over Initialization. The SDK is started by the application, behind the
 * privacy agreement; init() only reports whether it has started.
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
            Log.i("LogUtils", "JKSdk init: the SDK has not started");
            sLoaderListener.onFail();
        }
    }

    public static void setLoaderListener(Listener.LoaderListener listener) {
        sLoaderListener = listener;
    }

    public static void setLoginListener(Listener.LoginListener listener) {
        sLoginListener = listener;
        Initialization.setLoginListener(new LoginListener() {
            @Override
            public void onLoginSuccess(String mode, String accountName, int accountType, String openId, String accessToken, String userId) {
                try {
                    JSONObject message = new JSONObject().put("code", 0).put("mode", mode).put("account_name", accountName)
                            .put("account_type", accountType).put("open_id", openId).put("access_token", accessToken)
                            .put("user_id", userId);
                    sLoginListener.onSuccess(0, message.toString());
                } catch (JSONException e) {
                    sLoginListener.onFail(-1, e.getMessage());
                }
            }

            @Override
            public void onError(int code, String message) {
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
