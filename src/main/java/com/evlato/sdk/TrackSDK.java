/*
 * Static facade between the host app and the SDK. init stores the host context and the result
 * Handler, starts event reporting, and registers BRIDGE on EventBus so that the instance methods
 * marked @Subscribe receive what the screens post. Account requests go through send, which adds
 * the bearer token while an account is signed in. A successful sign-in passes through onLogin,
 * which stores the account, saves the bind flags to preferences, marks the timing spans and sends
 * message 200 to the handler. Most methods use mHostContext or mHandler without a null check, so
 * init must run first; only the activity hooks tolerate being called earlier.
 */
package com.evlato.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.braletor.lib_billing.common.util.Constant;
import com.evlato.sdk.api.ApiConstants;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.config.SdkConstants;
import com.evlato.sdk.event.EventReporter;
import com.evlato.sdk.event.EventStore;
import com.evlato.sdk.eventbus.EventBus;
import com.evlato.sdk.eventbus.Subscribe;
import com.evlato.sdk.eventbus.ThreadMode;
import com.evlato.sdk.http.api.bean.LoginRecord;
import com.evlato.sdk.http.api.data.AccountInfo;
import com.evlato.sdk.http.model.BaseResponse;
import com.evlato.sdk.network.NetworkCallback;
import com.evlato.sdk.network.NetworkManager;
import com.evlato.sdk.network.Request;
import com.evlato.sdk.oauth.AccountManager;
import com.evlato.sdk.oauth.pay.PayManager;
import com.evlato.sdk.service.RestartAppService;
import com.evlato.sdk.ui.activity.UserHelpActivity;
import com.evlato.sdk.ui.activity.WebBrowsingActivity;
import com.evlato.sdk.ui.activity.WebViewActivity;
import com.evlato.sdk.utils.DeviceUtils;
import com.evlato.sdk.utils.DimenUtils;
import com.evlato.sdk.utils.NotchUtils;
import com.evlato.sdk.utils.SpUtils;
import com.evlato.sdk.view.item.GravityPosition;
import com.quanorix.firebaselib.event.FacebookEvent;
import com.quanorix.firebaselib.login.FacebookLoginer;
import com.quanorix.firebaselib.login.GoogleLoginer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's hub.
 */
public class TrackSDK {
    /**
     * Set only by init and null before it. The activity hooks check it so that they do nothing
     * until the SDK has started.
     */
    public static Context mHostContext;
    /**
     * Starts as an empty reference rather than null, so get() is safe before any activity exists.
     * It is replaced, never mutated, and being weak it does not keep a finished activity alive.
     */
    public static WeakReference<Activity> sCurrentActivity = new WeakReference<>(null);
    /**
     * Receives results as Message objects whose obj is a Bundle; sendMessage uses it without a
     * null check.
     */
    private static Handler mHandler;
    private static FacebookLoginer sFacebookLoginer;
    private static GoogleLoginer sGoogleLoginer;
    /**
     * One shared position, kept across activities so that a new float view reappears where the
     * last one was placed.
     */
    private static final GravityPosition sFloatPosition = new GravityPosition();
    /**
     * Attached to at most one activity at a time, and null whenever hideFloatView has run.
     */
    private static TextView sFloatView;
    // Carries the results posted on EventBus to Initialization's handler.
    private static final TrackSDK BRIDGE = new TrackSDK();

    /**
     * Keeps the host context and Initialization's handler, and starts the event pipeline: events
     * left from an earlier run go out now. A game activity created before the SDK started (behind
     * the privacy agreement) gets now what onActivityCreate gives.
     */
    public static void init(Context context, Handler handler) {
        mHostContext = context;
        mHandler = handler;
        // The store is built over the host context and the same handler that receives the account
        // messages.
        EventReporter.getInstance(new EventStore(context, handler));
        EventReporter.postAppUseTime(context);
        EventReporter.postSpCustomizeEvent();
        PayManager.getInstance(context);
        EventBus.getInstance().register(BRIDGE);
        // The loginers are created once only; a repeated init keeps the existing pair.
        if (sFacebookLoginer == null) {
            sFacebookLoginer = new FacebookLoginer();
            sGoogleLoginer = new GoogleLoginer();
        }
        if (sCurrentActivity.get() != null) {
            onActivityCreate(sCurrentActivity.get());
        }
    }

    public static FacebookLoginer getFacebookLoginer() {
        return sFacebookLoginer;
    }

    public static GoogleLoginer getGoogleLoginer() {
        return sGoogleLoginer;
    }

    public static void requestPermissions(Activity activity) {
        // The result arrives in the activity's onRequestPermissionsResult under request code 100.
        activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
    }

    // 引导登录页 (WebBrowsingActivity, dialog_id 0)
    public static void showLogin(Activity activity) {
        // Opens the span that onLogin closes with markOpenEnd, so the span runs from showing the
        // login page to a successful sign-in.
        EventReporter.markOpenStart();
        Bundle data = new Bundle();
        data.putInt(WebBrowsingActivity.DIALOG_ID, 0);
        WebBrowsingActivity.start(activity, data);
    }

    // 用户中心 (WebBrowsingActivity, dialog_id 1)
    public static void startUserCenter() {
        Bundle data = new Bundle();
        data.putInt(WebBrowsingActivity.DIALOG_ID, 1);
        // Falls back to the host context when no activity is alive.
        WebBrowsingActivity.start(currentContext(), data);
    }

    // type is the page's orientation (Configuration.ORIENTATION_*).
    public static void goToWeb(String url, int type) {
        Bundle data = new Bundle();
        data.putString(WebViewActivity.KEY_WEB_URL, url);
        data.putFloat(WebViewActivity.KEY_SCREEN_RATIO, 1f);
        data.putInt(WebViewActivity.KEY_ORIENTATION, type);
        WebViewActivity.start(currentContext(), data);
    }

    public static void restartApp() {
        // Needs init first, since mHostContext is used directly to start the service.
        Intent intent = new Intent(mHostContext, RestartAppService.class);
        intent.setAction("restartApp");
        mHostContext.startService(intent);
    }

    public static String getPhoneNotchInfo() {
        return NotchUtils.getNotchInfo(currentContext());
    }

    public static String getPhoneMessages() {
        // The same map as getAllData, serialised to a JSON object string, for example
        // {"sAppPkg":"...","sChannel":"..."}.
        return new JSONObject(getAllData()).toString();
    }

    /**
     * The device and app values that the SDKs share (GetPhoneInfoUtil reads them by reflection).
     */
    public static Map<String, String> getAllData() {
        Map<String, String> data = new HashMap<>();
        // Screen size and density come from the host context's resources, not from the current
        // activity.
        DisplayMetrics metrics = mHostContext.getResources().getDisplayMetrics();
        data.put("sAppKey", DeviceUtils.getAppKey());
        data.put("sAppId", DeviceUtils.getAppId());
        data.put("sAndroidID", DeviceUtils.getDeviceId());
        data.put("sScreenWidth", String.valueOf(metrics.widthPixels));
        data.put("sScreenHeight", String.valueOf(metrics.heightPixels));
        data.put("sScreenDensity", String.valueOf(metrics.density));
        data.put("sScreenDensityDpi", String.valueOf(metrics.densityDpi));
        data.put("sChannel", DeviceUtils.getChannelId());
        data.put("sAppPkg", mHostContext.getPackageName());
        // loadLabel returns a CharSequence; String.valueOf turns it into text for the map.
        data.put("sAppName", String.valueOf(mHostContext.getApplicationInfo().loadLabel(mHostContext.getPackageManager())));
        data.put("mPlamformID", ConfigManager.getInstance().getConfig("platform_id"));
        data.put("mOrientation", String.valueOf(DeviceUtils.getOrientation()));
        data.put("mCurrentLanguage", Locale.getDefault().getLanguage());
        // If the package lookup fails, the two version keys are simply missing and the rest of the
        // map is still returned.
        try {
            PackageInfo info = mHostContext.getPackageManager().getPackageInfo(mHostContext.getPackageName(), 0);
            data.put("sVersionCode", String.valueOf(info.versionCode));
            data.put("sVersionName", info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static void onActivityCreate(Activity activity) {
        // Remembered before the mHostContext check, so that an activity created before init can be
        // replayed by init.
        sCurrentActivity = new WeakReference<>(activity);
        if (mHostContext == null) {
            return;
        }
        FacebookEvent.init(activity);
        NotchUtils.applyNotchInsets(activity);
    }

    public static void onActivityResume() {
        Activity activity = sCurrentActivity.get();
        if (activity != null && mHostContext != null) {
            // The page name is the activity's simple class name, such as "MainActivity".
            // onActivityPause ends the page with onPageStop.
            EventReporter.onPageStart(activity, activity.getClass().getSimpleName());
            // Re-attaches the float view when the resumed activity is not the one holding it.
            showFloatView();
        }
    }

    public static void onActivityRestart() {
    }

    public static void onActivityPause() {
        if (mHostContext != null) {
            EventReporter.onPageStop();
        }
    }

    public static void onActivityStop() {
    }

    public static void onActivityDestroy() {
        // Hides first, so the view is detached from the old activity before the reference to it is
        // dropped.
        hideFloatView();
        sCurrentActivity = new WeakReference<>(null);
    }

    /**
     * 悬浮球位置: one of GravityPosition's gravity indexes 1 to 6.
     */
    public static void setFloatViewLocation(int position) {
        // Offsets are zeroed so the view sits right at the chosen gravity corner; showFloatView
        // uses posX and posY as margins.
        sFloatPosition.setGravityIndex(position);
        sFloatPosition.posX = 0;
        sFloatPosition.posY = 0;
        showFloatView();
    }

    /**
     * 悬浮球位置: x and y, kept on the screen; position 2 measures from the right edge.
     */
    public static void setFloatViewLocation(int position, int x, int y) {
        sFloatPosition.clampPosition(position, x, y);
        showFloatView();
    }

    /**
     * 悬浮球: a small view on the current activity while an account is signed in; a tap opens the
     * user centre.
     */
    private static void showFloatView() {
        Activity activity = sCurrentActivity.get();
        // With no activity or no signed-in account this returns before touching any view, so an
        // existing float view is left as it is.
        if (activity == null || !AccountManager.getInstance().isLogin()) {
            return;
        }
        // A new view is built when there is none, or when the existing one belongs to another
        // activity. hideFloatView removes the old one from its parent first.
        if (sFloatView == null || sFloatView.getContext() != activity) {
            hideFloatView();
            sFloatView = new TextView(activity);
            sFloatView.setText("JK");
            sFloatView.setTextColor(Color.WHITE);
            sFloatView.setGravity(Gravity.CENTER);
            sFloatView.setBackgroundColor(0xcc37474f);
            sFloatView.setOnClickListener(v -> startUserCenter());
            int size = DimenUtils.dpToPx(activity, 40);
            // addContentView stores these FrameLayout.LayoutParams on the view, which is what
            // makes the cast to FrameLayout.LayoutParams below valid.
            activity.addContentView(sFloatView, new FrameLayout.LayoutParams(size, size));
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sFloatView.getLayoutParams();
        // Left and right margins both take posX, so the offset applies from whichever side the
        // gravity anchors. With a right gravity and posX 20, the view sits 20 px from the right
        // edge.
        params.gravity = sFloatPosition.gravity;
        params.leftMargin = sFloatPosition.posX;
        params.rightMargin = sFloatPosition.posX;
        // A negative posY is raised to 0 for the top and bottom margins; posX is used as given.
        params.topMargin = Math.max(sFloatPosition.posY, 0);
        params.bottomMargin = Math.max(sFloatPosition.posY, 0);
        sFloatView.setLayoutParams(params);
        sFloatView.setVisibility(View.VISIBLE);
    }

    private static void hideFloatView() {
        // The parent check covers a view that was created but is no longer attached.
        if (sFloatView != null && sFloatView.getParent() != null) {
            ((ViewGroup) sFloatView.getParent()).removeView(sFloatView);
        }
        sFloatView = null;
    }

    public static View getFloatView() {
        return sFloatView;
    }

    /**
     * Prefers the live activity, so screens open on top of it; without one, the host context is
     * used.
     */
    private static Context currentContext() {
        Activity activity = sCurrentActivity.get();
        return activity != null ? activity : mHostContext;
    }

    /***************************** 账号 *****************************/

    // Also the screens' "logout" tag. With nobody signed in there is no session to end.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public static void logout() {
        if (!AccountManager.getInstance().isLogin()) {
            Log.i("LogUtils", "logout: no account is signed in");
            return;
        }
        // Logout sends an empty JSON body; the Authorization header is added by send, since an
        // account is signed in.
        send(ApiConstants.ACCOUNT_LOGOUT, new JSONObject(), new NetworkCallback() {
            @Override
            public void onSuccess(String result) {
                // Local state is cleared only after the server accepts the logout. saveBindState
                // runs after AccountManager.logout, so it rewrites the bind flags from the account
                // list as it is after logout.
                AccountManager.getInstance().logout();
                saveBindState();
                hideFloatView();
                EventBus.getInstance().post("logoutAccount");
                EventBus.getInstance().post("logoutSuccess");
                sendMessage(400, new Bundle());
            }

            @Override
            public void onFailure(String message, int code) {
                // A failed logout is posted to the screens as a LoginRecord with result code 1106
                // under "loginAccountFail". Initialization gets message 300 with error_code and
                // error_message.
                EventBus.getInstance().post(new LoginRecord().setResultCode(1106), "loginAccountFail");
                Bundle bundle = new Bundle();
                bundle.putInt("error_code", code);
                bundle.putString("error_message", message);
                sendMessage(300, bundle);
            }
        });
    }

    private static void send(String url, JSONObject body, NetworkCallback callback) {
        // Every request is a POST whose body is the JSON object's text.
        Request.Builder builder = new Request.Builder(url).setMethod(SdkConstants.POST).setBody(body.toString());
        // The token header is added only while signed in. Login, register and guest requests
        // therefore go without it, while a third-party call made from a signed-in session carries
        // it.
        if (AccountManager.getInstance().isLogin()) {
            builder.addHeader("Authorization", "Bearer " + AccountManager.getInstance().getToken());
        }
        NetworkManager.getInstance(mHostContext).sendRequest(builder.build(), callback);
    }

    /**
     * Sends an account request; its answer signs the account in, and a refusal goes back to the
     * screen with the server's code.
     */
    private static void accountRequest(String url, JSONObject body, final String mode, final LoginRecord record) {
        // Opens the span that onLogin closes with markLoginEnd.
        EventReporter.markLoginStart();
        send(url, body, new NetworkCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The account fields sit under "data" in the response. Bad JSON or a missing
                    // field goes to onFailure with code -1, which the screens see as
                    // "loginAccountFail" with -1.
                    onLogin(new JSONObject(result).getJSONObject("data"), mode);
                } catch (JSONException e) {
                    onFailure(e.getMessage(), -1);
                }
            }

            @Override
            public void onFailure(String message, int code) {
                Log.i("LogUtils", "login fail " + code + " " + message);
                // Only the third-party calls pass a record. With code 1107 that record is posted
                // back under "isAccoutChangeShow", and it can return through accoutChangeSumbit;
                // every other case posts "loginAccountFail" with the server's code.
                if (code == 1107 && record != null) {
                    EventBus.getInstance().post(record, "isAccoutChangeShow");
                } else {
                    EventBus.getInstance().post(new LoginRecord().setResultCode(code), "loginAccountFail");
                }
            }
        });
    }

    private static JSONObject accountBody(LoginRecord record) throws JSONException {
        // A null getter value leaves its key out of the body, because JSONObject.put with a null
        // value removes the name.
        return new JSONObject().put("account_name", record.getAccountName()).put("password", record.getPassword())
                .put("account_type", record.getLoginType()).put("device_id", DeviceUtils.getDeviceId());
    }

    private static void onLogin(JSONObject data, String mode) throws JSONException {
        List<AccountInfo> bound = new ArrayList<>();
        // "bind" is optional, and the loop's null check treats a missing array as no bound
        // accounts.
        JSONArray bind = data.optJSONArray("bind");
        for (int i = 0; bind != null && i < bind.length(); i++) {
            // Each entry must have an int login_type and a name; otherwise a JSONException ends
            // the sign-in before AccountManager.login runs.
            bound.add(new AccountInfo(bind.getJSONObject(i).getInt("login_type"), bind.getJSONObject(i).getString("name")));
        }
        AccountManager.getInstance().login(data.getString("user_id"), data.getString("access_token"),
                data.getString("account_name"), bound);
        // Saved after the login, so the bind flags describe the account that has just signed in.
        saveBindState();
        // The login and open spans end here and the auth span starts; accountAuthEnd closes the
        // auth span.
        EventReporter.markLoginEnd();
        EventReporter.markOpenEnd();
        EventReporter.markAuthStart();
        PayManager.getInstance(mHostContext).onLoginSuccess();
        EventBus.getInstance().post("loginAccountSuccess");
        Bundle bundle = new Bundle();
        bundle.putString("mode", mode);
        bundle.putString("account_name", data.getString("account_name"));
        bundle.putInt("account_type", data.getInt("account_type"));
        bundle.putString("open_id", data.getString("open_id"));
        bundle.putString("access_token", data.getString("access_token"));
        bundle.putString("user_id", data.getString("user_id"));
        // Message 200 carries mode, account_name, account_type, open_id, access_token and user_id.
        // A missing key throws before this send, after the account has already been stored.
        sendMessage(200, bundle);
        showFloatView();
    }

    // 绑定状态: bind_facebook 6 and bind_google 5 with their names, as the user centre reads them.
    private static void saveBindState() {
        // Both flags are reset to -1 first, so a type that is no longer bound reads -1 and does
        // not keep an older id.
        SpUtils.putInt(mHostContext, "bind_facebook", -1);
        SpUtils.putInt(mHostContext, "bind_google", -1);
        for (AccountInfo account : AccountManager.getAccounts()) {
            // Only ids 6 and 5 are saved. An account with id 6 named x sets bind_facebook to 6 and
            // bind_facebook_name to x; any other id is skipped.
            String name = account.getId() == 6 ? "facebook" : account.getId() == 5 ? "google" : null;
            if (name != null) {
                SpUtils.putInt(mHostContext, "bind_" + name, account.getId());
                SpUtils.putString(mHostContext, "bind_" + name + "_name", account.getName());
            }
        }
    }

    /**
     * These instance methods run on BRIDGE through EventBus. The mode string given to
     * accountRequest comes back as message 200's "mode": "account" here, and "register", "guest"
     * or "third" below.
     */
    @Subscribe
    public void loginAccount(LoginRecord record) throws JSONException {
        accountRequest(ApiConstants.ACCOUNT_LOGIN, accountBody(record), "account", null);
    }

    @Subscribe
    public void registerAccount(LoginRecord record) throws JSONException {
        accountRequest(ApiConstants.ACCOUNT_REGISTER, accountBody(record), "register", null);
    }

    @Subscribe
    public void doLoginAnonymous() throws JSONException {
        // A guest sign-in sends only the device id.
        accountRequest(ApiConstants.ACCOUNT_GUEST, new JSONObject().put("device_id", DeviceUtils.getDeviceId()), "guest", null);
    }

    // A retry after a failed guest sign-in, with the code it failed with.
    @Subscribe
    public void doLoginAnonymous(Integer code) throws JSONException {
        // The same request as the plain guest sign-in, with the earlier code added as retry_code.
        accountRequest(ApiConstants.ACCOUNT_GUEST, new JSONObject().put("device_id", DeviceUtils.getDeviceId())
                .put("retry_code", code), "guest", null);
    }

    private static JSONObject thirdBody(LoginRecord record) throws JSONException {
        return new JSONObject().put("login_type", record.getLoginType()).put("open_id", record.getOpenId())
                .put("token", record.getToken()).put("user_name", record.getUserName()).put("extra", record.getExtra())
                .put("device_id", DeviceUtils.getDeviceId());
    }

    // Signs in with a third-party account, or binds it to the signed-in account.
    @Subscribe
    public void loginThirdAccount(LoginRecord record) throws JSONException {
        // The record is passed on so that a 1107 refusal can be posted back with it.
        accountRequest(Constant.URL_LOCAL_THIRD_LOGIN, thirdBody(record), "third", record);
    }

    // The player chose to switch to the account that the third-party account is bound to.
    @Subscribe
    public void accoutChangeSumbit(LoginRecord record) throws JSONException {
        // Uses the same endpoint and body as loginThirdAccount, with switch_account set to true.
        accountRequest(Constant.URL_LOCAL_THIRD_LOGIN, thirdBody(record).put("switch_account", true), "third", record);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showHelpView() {
        Bundle data = new Bundle();
        // Dialog id 3 selects the help page of UserHelpActivity; showLogoutView uses 4.
        data.putInt(UserHelpActivity.DIALOG_ID, 3);
        UserHelpActivity.start(currentContext(), data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showLogoutView() {
        Bundle data = new Bundle();
        data.putInt(UserHelpActivity.DIALOG_ID, 4);
        UserHelpActivity.start(currentContext(), data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void termsServicesWeb() {
        // The host's current orientation is passed as the web page's orientation type.
        goToWeb(ConfigManager.getInstance().getConfig("terms_url"), mHostContext.getResources().getConfiguration().orientation);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void privacyPolicyWeb() {
        goToWeb(ConfigManager.getInstance().getConfig("privacy_url"), mHostContext.getResources().getConfiguration().orientation);
    }

    private static void sendMessage(int what, Bundle bundle) {
        // obtainMessage puts the Bundle in msg.obj, not in the message data, so the receiver reads
        // obj.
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
        // If put throws, the error is only printed and the order goes ahead with the fields
        // already added.
        try {
            transfer.put("server_id", serverId).put("server_name", serverName).put("role_id", roleId)
                    .put("role_level", roleLevel).put("role_name", roleName).put("money", money)
                    .put("goods_name", goodsName).put("game_order_id", gameOrderId).put("sel_money", selMoney)
                    .put("sel_diamond", selDiamond).put("sel_bean", selBean).put("biz_code", bizCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // money goes both inside transfer and as its own argument. productId and extInfo are
        // separate arguments and are not in transfer.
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
        // The poll count is kept in preferences under the order id itself. A negative stored value
        // starts from 0, so -1 becomes 0.
        int count = SpUtils.getInt(mHostContext, gameOrderId);
        PayManager.getInstance(mHostContext).startThreadPool(gameOrderId, count < 0 ? 0 : count, payType);
    }

    // PayManager's pay result, for Initialization's message 304.
    @Subscribe
    public void payListener(Bundle result) {
        Bundle bundle = new Bundle();
        // PayManager's KEY_* values are renamed to pay_* keys. A missing int reads as 0 and a
        // missing message as null.
        bundle.putInt("pay_type", result.getInt("KEY_PAY_TYPE"));
        bundle.putInt("pay_code", result.getInt("KEY_PAY_CODE"));
        bundle.putString("pay_message", result.getString("KEY_MESSAGE"));
        sendMessage(304, bundle);
    }

    // PayManager's created order, for Initialization's message 306.
    @Subscribe
    public void selectThirdPay(BaseResponse response) {
        Bundle bundle = new Bundle();
        // The created order's code and message go out under Initialization's own key names.
        bundle.putInt(Initialization.THIRD_PAY_CODE, response.getCode());
        bundle.putString(Initialization.THIRD_PAY_MESSAGE, response.getMessage());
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
        // Extras are optional. setPackage limits delivery to receivers inside this app's package.
        Intent intent = new Intent(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.setPackage(mHostContext.getPackageName());
        mHostContext.sendBroadcast(intent);
    }
}
