/*
 * Wraps the Facebook SDK to sign a user in and report the outcome to a PlatformActionListener as a
 * Platform record, and also forwards analytics events through a shared AppEventsLogger. The static
 * init must run first: it stores the application context, sets the app ID from AssetConfig and
 * starts the SDK, while loggerInit separately creates the logger that logEvent and logPurchase
 * need. A login starts in signIn and comes back through the host activity's onActivityResult into
 * the CallbackManager, then reaches facebookCallback. On success, getLoginInfo fetches name and
 * email with an asynchronous Graph request before calling the listener.
 */
package com.quanorix.firebaselib.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.quanorix.firebaselib.config.AssetConfig;
import com.quanorix.firebaselib.data.bean.Platform;
import com.quanorix.firebaselib.exception.LoginException;
import com.quanorix.firebaselib.listener.PlatformActionListener;
import com.quanorix.firebaselib.util.CheckApkExistUtils;
import com.quanorix.firebaselib.util.Constant;
import com.quanorix.firebaselib.util.SharedPreferencesUtils;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;

import org.json.JSONObject;

public class FacebookLoginer implements ILogin {

    public static final String NAME = "Facebook";
    private static final String APP_ID = "AppID";
    /**
     * Set only by loggerInit; the event methods skip logging while it is null.
     */
    private static AppEventsLogger mLogger;
    //是否已经初始化
    private static boolean isInitSuccess = false;
    /**
     * Application context shared by all instances; it stays null until init runs, and until then
     * checkInit shows no notice.
     */
    private static Context mContext;
    /**
     * Created per instance in prepare; this manager receives activity results and hands them to
     * facebookCallback.
     */
    private CallbackManager callbackManager;
    private PlatformActionListener mPlatformActionListener;

    public FacebookLoginer() {
        // prepare must come before registerCallback so the manager exists when it is registered;
        // facebookCallback is a field initializer and is already set by the time the constructor
        // body runs.
        prepare();
        registerCallback();
    }

    /**
     * Only shows a notice; every caller carries on whether or not the SDK reports itself
     * initialized.
     */
    private void checkInit() {
        if (mContext != null && !FacebookSdk.isInitialized()) {
            Toast.makeText(mContext, "Facebook init fail", Toast.LENGTH_LONG).show();
        }
    }

    public static void init(Context context) {
        Log.i("LogUtils", FacebookLoginer.class.getSimpleName() + " " + context);
        // Any Throwable from these calls is caught and only clears isInitSuccess, so the caller is
        // not told; logEvent and logPurchase then log nothing.
        try {
            mContext = context.getApplicationContext();
            FacebookSdk.setApplicationId((String) AssetConfig.facebookConfigMap.get(APP_ID));
            FacebookSdk.sdkInitialize(context);
            AppEventsLogger.activateApp(context);
            isInitSuccess = true;
        } catch (Throwable e) {
            isInitSuccess = false;
            e.printStackTrace();
            Log.e("LogUtils", "Throwable:" + e.getMessage(), e);
        }
    }

    /**
     * Facebook自定义事件
     *
     * @param eventN
     */
    public static void logEvent(String eventN) {
        Log.d("logUtils", "FacebookLoginer--logEvent");
        // Needs both loggerInit and a successful init; otherwise the event is dropped with only a
        // log line.
        if (mLogger != null && isInitSuccess) {
            mLogger.logEvent(eventN);
        } else {
            Log.i("LogUtils", "AppEventsLogger No Init");
        }
    }

    /**
     * Facebook 金额事件 bigDecimal 付款的金额,
     * Currency  货币种类
     *
     * @param bigDecimal
     * @param currency
     */
    public static void logPurchase(double bigDecimal, String currency) {
        Log.d("logUtils", "FacebookLoginer--logPurchase");
        if (mLogger != null && isInitSuccess) {

            // BigDecimal.valueOf goes through Double.toString, so 1.99 stays 1.99 rather than its
            // binary expansion; Currency.getInstance throws for a string that is not an ISO 4217
            // code, and that exception is not caught here.
            mLogger.logPurchase(BigDecimal.valueOf(bigDecimal), Currency.getInstance(currency));
        } else {
            Log.i("LogUtils", "AppEventsLogger No Init");
        }

    }

    /**
     * 初始化 Facebook 统计
     *
     * @param activity
     */
    public static void loggerInit(Activity activity) {

        Log.d("logUtils", "FacebookLoginer--loggerInit");
        // Replaces any earlier logger; it may run before or after init, but events are logged only
        // once both have happened.
        mLogger = AppEventsLogger.newLogger(activity);
    }

    /**
     * 注册回调
     */
    private void registerCallback() {
        checkInit();
        // The registration is tied to this instance's callbackManager, so results reach
        // facebookCallback only when they are fed through this instance's onActivityResult.
        LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);
    }

    @Override
    public void checkLastSignedInAccount(Activity activity) {
        checkInit();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
    }

    /**
     * 获取用户账号相关属性
     *
     * @param accessToken
     */
    public void getLoginInfo(final AccessToken accessToken) {
        Log.i("LogUtils", "getLoginInfo");
        // The callback below runs later, when the Graph response arrives, and reports through
        // whichever listener is set at that moment.
        GraphRequest graphRequest = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // A null object means the Graph call returned no user data. That case is logged
                // and reported to the listener as an error.
                if (object != null) {
                    String name = object.optString("name");
                    String email = object.optString("email");
                    Platform platform = new Platform();
                    platform.setName(NAME);
                    platform.setToken(accessToken.getToken());
                    platform.setOpenId(String.valueOf(accessToken.getUserId()));
                    // Expiry is stored as epoch milliseconds in string form.
                    platform.setExpireTime(String.valueOf(accessToken.getExpires().getTime()));
                    // optString yields an empty string when the field is absent, so a user with
                    // name "Ann" and no email gets "Ann" as user name; otherwise the email wins.
                    if (TextUtils.isEmpty(email)) {
                        platform.setUserName(name);
                    } else {
                        platform.setUserName(email);
                    }
                    SharedPreferencesUtils.putSpInt(mContext, Constant.LOGIN_TYPE, 6);
                    if (mPlatformActionListener != null) {
                        mPlatformActionListener.OnComplete(platform);
                    }
                } else {
                    if (response != null) {
                        Log.i("LogUtils", "getLoginInfo " + response.getError());
                        Log.i("LogUtils", "getLoginInfo " + response.getRawResponse());
                        Log.i("LogUtils", "getLoginInfo " + response.getJSONObject());
                        Log.i("LogUtils", "getLoginInfo " + response.getJSONArray());
                    } else {
                        Log.i("LogUtils", "getLoginInfo response is null");
                    }
                    Log.i("LogUtils", "getLoginInfo object null");
                    Platform platform = new Platform();
                    platform.setName(NAME);
                    if (mPlatformActionListener != null) {
                        mPlatformActionListener.onError(platform, new LoginException("getLoginInfo object null"));
                    }
                }
            }
        });
        // The request returns only the fields named here, so name and email must be asked for;
        // email also depends on the email permission requested in signIn.
        Bundle parameters = new Bundle();
        //设置请求字段
        parameters.putString("fields", "name,email");
        graphRequest.setParameters(parameters);
        graphRequest.executeAsync();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("LogUtils", "onActivityResult");
        checkInit();
        // Every result is passed on whatever its request code; the host activity must forward its
        // results here or facebookCallback never fires.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化
     */
    public void prepare() {
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Clears only when the same instance is passed, so removing a stale listener cannot drop a
     * newer one.
     */
    public void removePlatformActionListener(PlatformActionListener platformActionListener) {
        if (mPlatformActionListener == platformActionListener) {
            mPlatformActionListener = null;
        }
    }

    @Override
    public void setPlatformActionListener(PlatformActionListener platformActionListener) {
        this.mPlatformActionListener = platformActionListener;
    }

    @Override
    public void signIn(Activity activity) {
        Log.i("LogUtils", "signIn1");
        checkInit();
        boolean checkFacebookExist = CheckApkExistUtils.checkFacebookExist(mContext);
        if (!checkFacebookExist) {
            Toast.makeText(mContext, "Facebook is not installed", Toast.LENGTH_SHORT).show();
        }
        // NATIVE_ONLY limits login to the installed Facebook app, and the rerequest auth type asks
        // again for permissions the user declined before, such as email.
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_ONLY);
        LoginManager.getInstance().setAuthType("rerequest").logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    @Override
    public void signIn(Activity activity, LoginButton facebookLoginBtn) {
        // With a button, nothing is started here: the button performs the login when tapped and
        // reports to the same manager and callback.
        if (facebookLoginBtn != null) {
            Log.i("LogUtils", "signIn2");
            facebookLoginBtn.setAuthType("rerequest");
            facebookLoginBtn.setPermissions(Arrays.asList("public_profile", "email"));
            facebookLoginBtn.registerCallback(callbackManager, facebookCallback);
        } else {
            signIn(activity);
        }
    }

    @Override
    public void signOut(Activity activity) {
        checkInit();
        // Clears the SDK's current login; no listener is notified.
        LoginManager.getInstance().logOut();
    }

    FacebookCallback<LoginResult> facebookCallback =
            new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    // Success carries only a token, so the profile is fetched first and OnComplete
                    // arrives asynchronously.
                    getLoginInfo(loginResult.getAccessToken());
                }

                @Override
                public void onCancel() {
                    // Cancel and error each report a Platform holding only the name, so the
                    // listener can tell which provider the outcome came from.
                    Platform platform = new Platform();
                    platform.setName(NAME);
                    if (mPlatformActionListener != null) {
                        mPlatformActionListener.onCancel(platform);
                    }
                    Log.i("LogUtils", "onCancel:");
                }

                @Override
                public void onError(FacebookException error) {
                    Log.i("LogUtils", "onError:" + error);
                    Platform platform = new Platform();
                    platform.setName(NAME);
                    if (mPlatformActionListener != null) {
                        mPlatformActionListener.onError(platform, new LoginException(error.getMessage()));
                    }
                }
            };
}
