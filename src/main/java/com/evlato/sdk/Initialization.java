/*
 * Static facade that a game calls for login, payment, analytics, social events and a floating
 * view, forwarding almost every call unchanged to TrackSDK, AnalyticsAgent, FacebookEvent or
 * GameFriendsProvider. init hands the main-thread mainHandler to TrackSDK, and results come back
 * as Messages whose what code picks a listener. Three listeners sit in static fields set by
 * setters: login, pay and create-order. If a listener is still null when its message arrives, the
 * result is only logged and then dropped. Some wrappers catch and log exceptions, while others let
 * them reach the caller.
 */
package com.evlato.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.quanorix.firebaselib.FirebaseSDK;
import com.quanorix.firebaselib.event.FacebookEvent;
import com.quanorix.firebaselib.event.GameFriendsProvider;
import com.quanorix.listener.IsVerificationResultListener;
import com.quanorix.listener.ThirdVerificationResultListener;
import com.quanorix.listener.VerificationResultListener;
import com.bradedex.demand.agreement.util.PrivacyAgreementToolSupport;
import com.evlato.sdk.api.ApiConstants;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.config.SdkConstants;
import com.evlato.sdk.network.NetworkCallback;
import com.evlato.sdk.network.NetworkManager;
import com.evlato.sdk.network.Request;
import com.evlato.sdk.oauth.LoginListener;
import com.evlato.sdk.utils.JsonCopier;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static members and is never instantiated, so every listener field is shared by the
 * whole process.
 */
public class Initialization {
    /**
     * Read by mainHandler for codes 200, 300 and 400; setLoginListener replaces it, and null makes
     * those results log only.
     */
    private static LoginListener mListener = null;

    /**
     * Compared against the THIRD_PAY_CODE value in handleThirdPay: 0 goes to onSuccess and any
     * other code goes to onFail.
     */
    public static final int SUCCESS = 0;
    /**
     * Bundle keys that handleThirdPay reads from a 306 message. Bundle.getInt returns 0 for a
     * missing key, so a bundle without this key counts as SUCCESS.
     */
    public static final String THIRD_PAY_CODE = "third_pay_code";
    public static final String THIRD_PAY_MESSAGE = "third_pay_message";

    public static void init(Context context) {
        try {
            // Each SDK gets the application context rather than the passed one, so a passed
            // Activity is never what they receive.
            ConfigManager.init(context.getApplicationContext());
            // TrackSDK gets mainHandler here, and the results it posts are routed by handleMessage
            // below.
            TrackSDK.init(context.getApplicationContext(), mainHandler);
            FirebaseSDK.init(context.getApplicationContext());
        } catch (Exception e) {
            Log.i("LogUtils", "init error : " + e.getCause());
        }
    }

    /**
     * A custom event sent before the SDK has started (the privacy agreement's reports): straight
     * to the server, signed with the app's key as the agreement's config holder signs. json is one
     * object or an array of them.
     */
    public static void customEventNoPrivacy(Context context, int eventId, String json) {
        try {
            // The app id, platform id and app key come from the agreement tool's config.
            PrivacyAgreementToolSupport config = PrivacyAgreementToolSupport.init(context);
            // Seconds, not milliseconds; the same value goes into eventTime and into the signed
            // text.
            long eventTime = System.currentTimeMillis() / 1000;
            JSONObject base = new JSONObject().put("eventId", eventId).put("eventTime", eventTime)
                    .put("commonParams", new JSONObject().put("app_id", config.getAppid()).put("platform_id", config.getPlatformId()))
                    .put("sign", config.hmacSHA1(config.getAppKey(), config.getAppid() + eventTime));
            // Leading whitespace is trimmed before the check, so " [{..},{..}]" gives two events
            // and "{..}" is wrapped as one. Text that is not JSON throws, is caught below, and
            // nothing is sent.
            JSONArray events = json.trim().startsWith("[") ? new JSONArray(json) : new JSONArray().put(new JSONObject(json));
            JSONArray body = new JSONArray();
            for (int i = 0; i < events.length(); i++) {
                // Copies base for each event, because put mutates the object and one event's
                // fields would otherwise leak into the next.
                JSONObject event = JsonCopier.copyJsonObject(base);
                JSONObject fields = events.getJSONObject(i);
                // Event fields are applied after the base, so an event carrying its own "eventId"
                // or "sign" overrides the computed one.
                for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    event.put(key, fields.get(key));
                }
                body.put(event);
            }
            Request request = new Request.Builder(ApiConstants.CUSTOM_EVENT_UPLOAD).setMethod(SdkConstants.POST)
                    .setBody(body.length() == 1 ? body.getJSONObject(0).toString() : body.toString()).build();
            // The request runs asynchronously; its callbacks only log, and nothing is returned to
            // the caller.
            NetworkManager.getInstance(context).sendRequest(request, new NetworkCallback() {
                @Override
                public void onSuccess(String result) {
                    Log.i("LogUtils", "customEventNoPrivacy " + eventId + " sent");
                }

                @Override
                public void onFailure(String message, int code) {
                    Log.i("LogUtils", "customEventNoPrivacy " + eventId + " fail : " + code + " " + message);
                }
            });
        } catch (Exception e) {
            Log.i("LogUtils", "customEventNoPrivacy : " + e.getMessage());
        }
    }

    public static void showPermissions(Activity activity) {
        try {
            TrackSDK.requestPermissions(activity);
        } catch (Exception e) {
            Log.i("LogUtils", "showPermissions : " + e.getCause());
        }
    }

    public static void showLogin(Activity activity) {
        try {
            // A null activity is logged and skipped instead of being passed to TrackSDK.
            if (activity == null) {
                Log.i("LogUtils", "activity is null");
                return;
            }
            TrackSDK.showLogin(activity);
        } catch (Exception e) {
            Log.i("LogUtils", "showLogin : " + e.getCause());
        }
    }

    public static String getPhoneMessages() {
        // Stays "" when TrackSDK throws, so callers get an empty string instead of an exception.
        String data = "";
        try {
            data = TrackSDK.getPhoneMessages();
        } catch (Exception e) {
            Log.i("LogUtils", "getPhoneMessages : " + e.getCause());
        }

        return data;
    }

    public static void logout() {
        try {
            TrackSDK.logout();
        } catch (Exception e) {
            Log.i("LogUtils", " logout : " + e.getCause());
        }
    }

    public static void onActivityCreate(Activity activity) {
        try {
            TrackSDK.onActivityCreate(activity);
        } catch (Exception e) {
            Log.i("LogUtils", "onActivityCreate : " + e.getCause());
        }
    }

    /**
     * Unlike onActivityCreate, these lifecycle forwards have no try, so exceptions from TrackSDK
     * reach the caller.
     */
    public static void onActivityResume() {
        TrackSDK.onActivityResume();
    }

    public static void onActivityRestart() {
        TrackSDK.onActivityRestart();
    }

    public static void onActivityPause() {
        TrackSDK.onActivityPause();
    }

    public static void onActivityStop() {
        TrackSDK.onActivityStop();
    }

    public static void onActivityDestroy() {
        TrackSDK.onActivityDestroy();
    }

    /**
     * Analytics calls log and then pass their varargs through untouched; the meaning and order of
     * the arguments is up to AnalyticsAgent.
     */
    public static void postCrashLog(Object... args) {
        Log.i("LogUtils", "Initialization postCrashLog");
        AnalyticsAgent.postCrashLog(args);
    }

    public static void postErrorLog(Object... args) {
        Log.i("LogUtils", "Initialization postErrorLog");
        AnalyticsAgent.postErrorLog(args);
    }

    public static void startStep(Object... args) {
        Log.i("LogUtils", "Initialization startStep");
        AnalyticsAgent.startStep(args);
    }

    public static void finishStep(Object... args) {
        Log.i("LogUtils", "Initialization finishStep");
        AnalyticsAgent.finishStep(args);
    }

    public static void accountAuthToGameTime() {
        TrackSDK.accountAuthEnd();
    }

    public static void startTask(Object... args) {
        Log.i("LogUtils", "Initialization startTask");
        AnalyticsAgent.startTask(args);
    }

    public static void processingTask(Object... args) {
        Log.i("LogUtils", "Initialization processingTask");
        AnalyticsAgent.processingTask(args);
    }

    public static void finishTask(Object... args) {
        Log.i("LogUtils", "Initialization finishTask");
        AnalyticsAgent.finishTask(args);
    }

    public static void operateFinal(Object... args) {
        Log.i("LogUtils", "Initialization operateFinal");
        AnalyticsAgent.operateFinal(args);
    }

    public static void goToWeb(String url, int type) {
        TrackSDK.goToWeb(url, type);
    }

    public static void roleLogin(Object... args) {
        Log.i("LogUtils", "Initialization roleLogin");
        AnalyticsAgent.roleLogin(args);
    }

    public static void roleRegister(Object... args) {
        Log.i("LogUtils", "Initialization roleRegister");
        AnalyticsAgent.roleRegister(args);
    }

    public static void roleLogout(Object... args) {
    }

    /**
     * The static synchronized methods share the lock on Initialization.class, so pay, currency,
     * event and page calls from different threads run one at a time.
     */
    public static synchronized void payRequest(Object... args) {
        Log.i("LogUtils", "Initialization payRequest");
        AnalyticsAgent.payRequest(args);
    }

    public static synchronized void paySuccess(Object... args) {
        Log.i("LogUtils", "Initialization paySuccess");
        AnalyticsAgent.paySuccess(args);
    }

    public static synchronized void payFail(Object... args) {
        Log.i("LogUtils", "Initialization payFail");
        AnalyticsAgent.payFail(args);
    }

    public static synchronized void payCancel(Object... args) {
        Log.i("LogUtils", "Initialization payCancel");
        AnalyticsAgent.payCancel(args);
    }

    public static synchronized void alterCurrency(Object... args) {
        Log.i("LogUtils", "Initialization alterCurrency");
        AnalyticsAgent.alterCurrency(args);
    }

    public static synchronized void customizeEvent(Object... args) {
        Log.i("LogUtils", "Initialization customizeEvent");
        AnalyticsAgent.customizeEvent(args);
    }

    public static synchronized void adCustomizeEvent(Object... args) {
        Log.i("LogUtils", "Initialization adCustomizeEvent");
        AnalyticsAgent.adCustomizeEvent(args);
    }

    @Deprecated
    public static synchronized void onPageStart(Activity activity, String pageId) {
        AnalyticsAgent.onPageStart(activity, pageId);
    }

    @Deprecated
    public static synchronized void onPageEnd() {
        AnalyticsAgent.onPageEnd();
    }

    /**
     * Overwrites any earlier listener; passing null stops login, error and logout callbacks.
     */
    public static void setLoginListener(LoginListener trackSDKListener) {
        mListener = trackSDKListener;
    }

    /**
     * Bound to the main Looper, so listener callbacks run on the main thread whichever thread
     * posts the Message.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every handled code expects msg.obj to be a Bundle carrying that code's keys.
            Bundle bundle = (Bundle) msg.obj;
            try {
                // 200 carries the login fields, 300 an error code and message, 400 a logout, 304 a
                // pay result and 306 a create-order result; other codes are ignored. Listener
                // exceptions are caught, so later messages are still handled.
                switch (msg.what) {
                    case 200:
                        Log.i("LogUtils", "LOGIN_SUCCESS");
                        if (mListener != null) {
                            mListener.onLoginSuccess(bundle.getString("mode"),
                                    bundle.getString("account_name"),
                                    bundle.getInt("account_type"), bundle.getString("open_id"),
                                    bundle.getString("access_token"), bundle.getString("user_id"));
                        }
                        break;
                    case 300:
                        Log.i("LogUtils", "ERROR");
                        if (mListener != null) {
                            mListener.onError(bundle.getInt("error_code"),
                                    bundle.getString("error_message"));
                        }
                        break;
                    case 400:
                        Log.i("LogUtils", "LOGOUT_SUCCESS");
                        if (mListener != null) {
                            mListener.onLogoutSuccess();
                        }
                        break;
                    case 304:
                        Log.d("LogUtils", "JK_PAY");
                        handlePayListener(bundle);
                        break;

                    case 306:
                        Log.d("LogUtils", "THIRD_PAY");
                        handleThirdPay(bundle);
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                Log.i("LogUtils", "mainHandler error : " + e.getCause());
                e.printStackTrace();
            }
        }

    };

    /**
     * 获取手机的刘海屏信息
     */
    public static String getPhoneNotchInfo() {
        return TrackSDK.getPhoneNotchInfo();
    }


    ///////////////////////////////////////////////////////////////////////////
    // FireBase
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 事件入口
     * 
     * @param eventName 事件名
     */
    public static void logEvent(String eventName) {
        // These forward to FacebookEvent with the arguments unchanged.
        FacebookEvent.logEvent(eventName);
    }

    /**
     * 购买
     * 
     * @param amount 数额
     * @param currency 币种
     */
    public static void logPurchase(double amount, String currency) {
        FacebookEvent.logPurchase(amount, currency);
    }

    /**
     * 游戏新手引导条件触发
     * 
     * @param step 引导步骤
     * @param completed 是否完成
     */
    public static void logCompletedTutorialEvent(String step, boolean completed) {
        FacebookEvent.logCompletedTutorialEvent(step, completed);
    }

    /**
     * 购买事件
     * 
     * @param roleId 角色id
     * @param levelValue 等级
     * @param qualityName 品质
     * @param productId 商品id
     * @param productName 商品名
     * @param price 商品价格
     */
    public static void logPurchasedEvent(String roleId, int levelValue, String qualityName, String productId,
                                         String productName, double price) {
        FacebookEvent.logPurchasedEvent(roleId, levelValue, qualityName, productId, productName, price);
    }

    /**
     * 游戏进度
     * 
     * @param LevelName 游戏关卡
     */
    public static void logAchievedLevelEvent(String LevelName) {
        FacebookEvent.logAchievedLevelEvent(LevelName);
    }

    /**
     * 加入群组
     * 
     * @param groupId 群组id
     * @param GroupAllianceId 群组联盟id
     * @param groupName 群组名字
     */
    public static void logJoinGroupEvent(String groupId, String GroupAllianceId, String groupName) {
        FacebookEvent.logJoinGroupEvent(groupId, GroupAllianceId, groupName);
    }

    /**
     * 创建群组
     * 
     * @param groupId 群组id
     * @param GroupAllianceId 群组联盟id
     * @param groupName 群组名字
     */
    public static void logCreateGroupEvent(String groupId, String GroupAllianceId, String groupName, String error) {
        FacebookEvent.logCreateGroupEvent(groupId, GroupAllianceId, groupName, error);
    }

    /**
     * 获取游戏好友完整信息，包含好友头像
     */
    public static void getFriends(final GameFriendsProvider.OnGameFriendsListener listener) {
        // Returns nothing; friends arrive only through the given listener.
        GameFriendsProvider.getFriends(listener);
    }

    /**
     * 获取好友信息，不包括头像等
     */
    public static void getFriendsNoPicture(final GameFriendsProvider.OnGameFriendsListener listener) {
        GameFriendsProvider.getFriendsNoPicture(listener);
    }

    /**
     * 游戏重新启动
     */
    public static void restartApp(){
        TrackSDK.restartApp();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 设置自定义悬浮球位置
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 设置悬浮球位置
     * @param position 悬浮球位置
     */
    public static void setFloatViewLocation(int position){
        TrackSDK.setFloatViewLocation(position);
    }

    public static void setFloatViewLocation(int position, int x, int y){
        TrackSDK.setFloatViewLocation(position, x, y);
    }

    /**
     * Read only by handleThirdPay; it must be set before a 306 message arrives, or that result is
     * only logged.
     */
    private static CreateOrderListener sCreateOrderListener;

    public static void setCreateOrderListener(CreateOrderListener l) {
        sCreateOrderListener = l;
    }

    public static void launchPurchase(String serverId, String serverName, String roleId, int roleLevel, String roleName,
                                      int money, String goodsName, String gameOrderId, String extInfo,
                                      int selectedMoneyNum, int selectedDiamondNum, int selectedBeanNum,
                                      String bizCode, String productId) {
        TrackSDK.launchPurchase(serverId, serverName, roleId, roleLevel, roleName, money, goodsName, gameOrderId, extInfo,
                selectedMoneyNum, selectedDiamondNum, selectedBeanNum, bizCode, productId);
    }

    private static void handleThirdPay(Bundle b) {
        Log.i("LogUtils", "create order result");
        int code = b.getInt(THIRD_PAY_CODE);
        String message = b.getString(THIRD_PAY_MESSAGE);
        // No listener means the result is logged and dropped, not queued for a later listener.
        if (sCreateOrderListener == null) {
            Log.d("LogUtils", "sCreateOrderListener is null");
            return;
        }
        if (code == SUCCESS) {
            sCreateOrderListener.onSuccess(code, message);
        } else {
            sCreateOrderListener.onFail(code, message);
        }
    }

    /**
     * Read only by handlePayListener when a 304 message arrives.
     */
    private static PayListener sPayListener;

    public static void commonPayVerify(String orderId) {
        TrackSDK.commonPayVerify(orderId);
    }

    public static void queryOrder(String gameOrderId) {
        // Passes an empty second argument to TrackSDK.queryOrder.
        TrackSDK.queryOrder(gameOrderId, "");
    }

    public static void setPayListener(PayListener l) {
        sPayListener = l;
    }

    private static void handlePayListener(Bundle b) {
        // Missing keys read as 0 or null, so a bundle without pay_type goes to the success branch.
        int payType = b.getInt("pay_type");
        int code = b.getInt("pay_code");
        String message = b.getString("pay_message");

        if (sPayListener == null) {
            Log.d("LogUtils", "payListener is null");
            return;
        }

        // -1 goes to cancel, 1 to fail, 0 to success and -2 to processing; any other pay_type
        // matches no case and no callback runs.
        switch (payType) {
            case -1: {
                Log.i("LogUtils", Initialization.class.getSimpleName() + " payListener cancel");
                sPayListener.onCancel(code, message);
                break;
            }
            case 1: {
                Log.i("LogUtils", Initialization.class.getSimpleName() + " payListener fail");
                sPayListener.onFail(code, message);
                break;
            }
            case 0: {
                Log.i("LogUtils", Initialization.class.getSimpleName() + " payListener success");
                sPayListener.onSuccess(code, message);
                break;
            }
            case -2: {
                Log.i("LogUtils", Initialization.class.getSimpleName() + " payListener processing");
                sPayListener.onProcessing(code, message);
                break;
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 实名制
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 启动用户中心
     */
    public static void startUserCenter() {
        TrackSDK.startUserCenter();
    }

    /**
     * 空实现
     */
    public static void startVerifyActivity() {

    }

    /**
     * 空实现
     */
    public static void setVerificationResultListener(VerificationResultListener listener) {

    }

    /**
     * 空实现
     */
    public static void isRealNameVerification() {
    }

    /**
     * 空实现
     */
    public static void setIsVerificationResultListener(IsVerificationResultListener listener) {

    }

    /**
     * 空实现
     */
    public static void thirdVerificationInfo(int gameTime) {
    }

    /**
     * 空实现
     */
    public static void setThirdVerificationResultListener(ThirdVerificationResultListener listener) {
    }


    /**
     * 空实现
     */
    public static void getVerificationInfo(IsVerificationResultListener listener) {
    }

}
