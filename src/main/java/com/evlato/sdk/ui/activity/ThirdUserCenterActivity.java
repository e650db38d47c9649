/*
 * Shows a user-center screen that lists third-party login entries, each drawn as a sign-in button
 * or, once a user name is known, as a name row. onCreate loads the per-login JSON cache from
 * shared preferences, registers with both event buses and posts event 2001; the reply on event
 * 2002 lists login ids, which are merged into the cache, saved and drawn. Clicking an entry starts
 * Facebook or Google sign-in, or posts event 2003 for other platforms. Results from the platform
 * listener or from event 2004 are packed into loginRecord and posted as "loginThirdAccount".
 * Subscribed handlers then fill in or clear the cached names, handle failure and account-change
 * prompts, and onDestroy removes every registration.
 */
package com.evlato.sdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.widget.LoginButton;
import com.braletor.engine_common.event.ActivityResult;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import com.quanorix.firebaselib.data.bean.Platform;
import com.quanorix.firebaselib.exception.LoginException;
import com.quanorix.firebaselib.listener.PlatformActionListener;
import com.quanorix.firebaselib.login.FacebookLoginer;
import com.quanorix.firebaselib.login.GoogleLoginer;
import com.evlato.sdk.R;
import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.config.SdkConstants;
import com.evlato.sdk.eventbus.Subscribe;
import com.evlato.sdk.eventbus.ThreadMode;
import com.evlato.sdk.http.api.data.AccountInfo;
import com.evlato.sdk.http.api.bean.LoginRecord;
import com.evlato.sdk.network.NetworkManager;
import com.evlato.sdk.oauth.AccountManager;
import com.evlato.sdk.ui.widget.RoundTextView;
import com.evlato.sdk.ui.login.ConfirmDialog;
import com.evlato.sdk.utils.DimenUtils;
import com.evlato.sdk.utils.FontUtils;
import com.evlato.sdk.utils.LogUtils;
import com.evlato.sdk.utils.NameFormatter;
import com.evlato.sdk.utils.ResourceUtils;
import com.evlato.sdk.utils.SystemUiUtils;
import com.evlato.sdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThirdUserCenterActivity extends Activity {
    /**
     * Ids are kept as strings so they can be compared with "login_id" values and with
     * thirdLoginInfo keys; "6" selects the Facebook path and "5" the Google path, matching the
     * numeric login types that startThirdLogin sets on loginRecord.
     */
    private static final String facebookLoginId = String.valueOf(6);
    private static final String googleLoginId = String.valueOf(5);


    /**
     * Made visible once any cached entry has a non-empty user_name or a login succeeds; a click
     * posts "showLogoutView".
     */
    private TextView logoutText;
    private LinearLayout selectContainer;
    /**
     * Keyed by login id; each value merges the fields of the server item with the bg, logo and
     * icon drawable names and a user_name, and is written to KEY_SP_THIRD_LOGIN_INFO after every
     * change.
     */
    private JSONObject thirdLoginInfo;
    private SharedPreferences prefs;

    /**
     * Set only when the 2002 list contains the Facebook id, taken from TrackSDK if it holds one,
     * otherwise created; while null, every Facebook call below is skipped.
     */
    private FacebookLoginer facebookLoginer;
    /**
     * google登录管理
     */
    private GoogleLoginer googleLoginer;
    /**************************** 三方登录 ********************************/
    private ConfirmDialog accountDialog;
    /**
     * Created by the first showLoading call and added to the window; later calls only switch its
     * visibility.
     */
    private ProgressBar loadingBar;

    /*************************** 多账号登录 ******************************/
    private EventListener loginInfoListener = new EventListener() {
        @Override
        public void onEvent(int eventId, Object obj) {
            // obj is parsed as a JSON array string; an element without login_id makes getString
            // throw, and the catch then ends the loop, so neither the save nor the refresh below
            // runs.
            Log.i("LogUtils", "ThirdUserCenterActivity  login id from billing");
            String value = String.valueOf(obj);

            try {
                JSONArray arr = new JSONArray(value);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject item = arr.getJSONObject(i);
                    String loginId = item.getString("login_id");
                    // The order of this list is the display order; refreshLoginViews draws the
                    // first id without a top margin.
                    loginIds.add(loginId);

                    //将本地缓存的数据更新或填充进配置文件里
                    JSONObject o = thirdLoginInfo.optJSONObject(loginId);
                    // An id with no cache entry yet starts from an empty object, so it gains an
                    // entry when it is put back below.
                    if (o == null) {
                        o = new JSONObject();
                    }

                    // For Facebook the loginer is attached to platformListener before any click
                    // can call signIn, and the drawable names used by createLoginView are added to
                    // the item.
                    if (facebookLoginId.equals(loginId)) {
                        if (TrackSDK.getFacebookLoginer() != null) {
                            facebookLoginer = TrackSDK.getFacebookLoginer();
                        } else {
                            facebookLoginer = new FacebookLoginer();
                        }
                        facebookLoginer.setPlatformActionListener(platformListener);
                        item.put("bg", "login_btn_facebook");
                        item.put("logo", "login_logo_facebook");
                        item.put("icon", "user_icon_facebook");
                    }

                    if (googleLoginId.equals(loginId)) {
                        if (TrackSDK.getGoogleLoginer() != null) {
                            googleLoginer = TrackSDK.getGoogleLoginer();
                        } else {
                            googleLoginer = new GoogleLoginer();
                        }
                        googleLoginer.setPlatformActionListener(platformListener);
                        item.put("bg", "login_btn_google");
                        item.put("logo", "login_logo_google");
                        item.put("icon", "user_icon_google");
                    }

                    // Every field of the server item overwrites the cached one; a cached user_name
                    // survives unless the item carries its own.
                    Iterator<String> keys = item.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        o.put(key, item.get(key));
                    }
                    // A cached name means an account is still signed in, so logout is offered
                    // without waiting for a new login.
                    if (!TextUtils.isEmpty(o.optString("user_name", ""))) {
                        logoutText.setVisibility(View.VISIBLE);
                    }
                    thirdLoginInfo.put(loginId, o);
                }
                //保存下本地更新后的三方登录数据
                prefs.edit().putString("KEY_SP_THIRD_LOGIN_INFO", thirdLoginInfo.toString()).apply();
                // Runs only after the whole array has merged, so the rows are built from the saved
                // cache.
                refreshLoginViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private EventListener loginResultListener = new EventListener() {
        @Override
        public void onEvent(int eventId, Object obj) {
            Log.i("LogUtils", "ThirdUserCenterActivity  login result from billing");
            // obj must be a Map; login_id is accepted either as a String, which is parsed, or as
            // an Integer, so "5" and 5 both give type 5.
            Map<String, Object> result = (Map<String, Object>) obj;
            Object idobj = result.get("login_id");
            int id = 0;
            if(idobj instanceof String){
                id = Integer.parseInt((String)idobj);
            }else{
                id = (Integer)idobj;
            }
            // The shared loginRecord is overwritten and reposted; String.valueOf turns an absent
            // user_name, open_id or token into the text "null", while a missing extra becomes "".
            com.evlato.sdk.eventbus.EventBus.getInstance().post(
                    loginRecord.setUserName(String.valueOf(result.get("user_name")))
                            .setOpenId(String.valueOf(result.get("open_id")))
                            .setToken(String.valueOf(result.get("token")))
                            .setLoginType(id)
                            .setExtra(result.containsKey("extra") ? String.valueOf(result.get("extra")) : ""), "loginThirdAccount");

            showLoading();
        }
    };

    /**
     * Platform callbacks post their UI work through this handler so it runs on the main looper.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private List<String> loginIds = new ArrayList<>();
    /*
     * 维持谷歌facebook登录时所需的记录
     */
    private final LoginRecord loginRecord = new LoginRecord();

    PlatformActionListener platformListener = new PlatformActionListener() {

        @Override
        public void OnComplete(final Platform platform) {
            // The view work and the post run on the main thread; the user name, open id and token
            // come from the platform, while the type stays the one set when the sign-in started.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.i(this.getClass().getName() + "-->OnComplete");
                    showLoading();
                    com.evlato.sdk.eventbus.EventBus.getInstance().post(
                            loginRecord.setUserName(platform.getUserName())
                                    .setOpenId(platform.getOpenId())
                                    .setToken(platform.getToken())
                                    .setLoginType(loginRecord.getLoginType())
                                    .setExtra(""), "loginThirdAccount");
                }
            });
        }

        @Override
        public void onCancel(Platform platform) {
            LogUtils.i("onCancel(" + platform.getName() + ")");
        }

        @Override
        public void onError(Platform platform, LoginException exception) {
            LogUtils.i("onError(" + platform.getName() + ")" + exception.getMessage());
            // The error is only logged here; the dialog is shown from the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showLoginErrorDialog();
                }
            });
        }
    };

    /**
     * Uses the same ConfirmDialog instance as isAccoutChangeShow, so the message and buttons set
     * here replace whatever that dialog last showed; the positive button hides the loading bar and
     * closes it.
     */
    private void showLoginErrorDialog() {
        if (accountDialog == null) {
            accountDialog = new ConfirmDialog(ThirdUserCenterActivity.this);
        }
        if (!accountDialog.isShowing()) {
            accountDialog.dismiss();
        }
        accountDialog.setMessage(R.string.login_third_error).setPositiveText(R.string.logout_sumbit).show();
        accountDialog.setPositiveListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideLoading();
                accountDialog.dismiss();
            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("LogUtils", "ThirdUserCenterActivity:onCreate");
        com.evlato.sdk.eventbus.EventBus.getInstance().register(this);

        // A missing or unparsable cache value falls back to an empty object, so later
        // getJSONObject calls only fail for ids that have not been merged yet.
        prefs = getSharedPreferences(SdkConstants.PREFS_NAME, MODE_PRIVATE);
        String tl = prefs.getString("KEY_SP_THIRD_LOGIN_INFO", "");
        if (TextUtils.isEmpty(tl)) {
            thirdLoginInfo = new JSONObject();
        } else {
            try {
                thirdLoginInfo = new JSONObject(tl);
            } catch (Exception e) {
                e.printStackTrace();
                thirdLoginInfo = new JSONObject();
            }
        }

        // The layout is chosen by the orientation at creation, and both layouts must provide every
        // id looked up below.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.layout_jk_third_usercenter_land);
        } else {
            setContentView(R.layout.layout_jk_third_usercenter_por);
        }

        findViewById(R.id.jk_user_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ThirdUserCenterActivity.this.finish();
            }
        });
        logoutText = (TextView) findViewById(R.id.jk_user_logout);
        logoutText.setTypeface(FontUtils.getTypeface(this));
        logoutText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                com.evlato.sdk.eventbus.EventBus.getInstance().post("showLogoutView");
            }
        });
        ((TextView) findViewById(R.id.jk_user_txt_select)).setTypeface(FontUtils.getTypeface(this));
        ((TextView) findViewById(R.id.jk_user_get_help)).setTypeface(FontUtils.getTypeface(this));
        findViewById(R.id.jk_user_get_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.evlato.sdk.eventbus.EventBus.getInstance().post("showHelpView");
            }
        });
        selectContainer = (LinearLayout) findViewById(R.id.jk_user_container_select);

        /** 注册三方登录监听 */
        EventBus.getInstance().addListener(2002, loginInfoListener);
        // Both listeners are added before event 2001 is posted, so a reply on 2002 or 2004 reaches
        // them even if it is delivered at once.
        EventBus.getInstance().addListener(2004, loginResultListener);
        EventBus.getInstance().postEvent(2001);
    }

    /**
     * Rebuilds every row from loginIds and the cache; an id without a cache entry throws, and the
     * rows after it are not added.
     */
    private void refreshLoginViews() {
        selectContainer.removeAllViews();
        try {
            for (int i = 0; i < loginIds.size(); i++) {
                String li = loginIds.get(i);
                JSONObject o = thirdLoginInfo.getJSONObject(li);
                selectContainer.addView(createLoginView(o, i == 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each row is 280 by 45 dp, and every row but the first gets a 34 dp top margin. Without a
     * user_name the row shows the bg background and the logo and starts a sign-in on click; with
     * one it shows the icon and name and has no click handler.
     */
    private View createLoginView(JSONObject obj, boolean top) {
        RelativeLayout login = new RelativeLayout(this);

        LinearLayout.LayoutParams lvlp = new LinearLayout.LayoutParams(
                DimenUtils.dpToPx(this, 280), DimenUtils.dpToPx(this, 45));
        if (!top) {
            lvlp.topMargin = DimenUtils.dpToPx(this, 34);
        }
        login.setLayoutParams(lvlp);

        try {
            String user_name = obj.optString("user_name", "");
            if (TextUtils.isEmpty(user_name)) {
                login.setBackground(ResourceUtils.getDrawable(this, obj.getString("bg")));

                ImageView logo = new ImageView(this);
                LayoutParams logoLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                logoLp.addRule(RelativeLayout.CENTER_IN_PARENT);
                logo.setLayoutParams(logoLp);
                logo.setPadding(0, 0, 0, DimenUtils.dpToPx(this, 4));
                logo.setImageDrawable(ResourceUtils.getDrawable(this, obj.getString("logo")));
                login.addView(logo);
                final String loginId = obj.getString("login_id");
                if (!facebookLoginId.equals(loginId)) {
                    login.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startThirdLogin(loginId, view);
                        }
                    });
                } else {
                    // For Facebook the click has to land on the SDK LoginButton, because
                    // startThirdLogin casts the clicked view to it; its text, drawables and
                    // background are removed so only the row artwork shows.
                    LoginButton loginButton = new LoginButton(this);
                    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(this, 45));
                    lp.rightMargin = DimenUtils.dpToPx(this, 10);
                    lp.leftMargin = DimenUtils.dpToPx(this, 10);
                    loginButton.setLayoutParams(lp);
                    loginButton.setLoginText("");
                    loginButton.setLogoutText("");
                    loginButton.setPadding(0, DimenUtils.dpToPx(this, 13), 0, DimenUtils.dpToPx(this, 13));
                    loginButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    loginButton.setBackgroundResource(0);
                    loginButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startThirdLogin(loginId, view);
                        }
                    });
                    login.addView(loginButton);
                }
            } else {
                RoundTextView r = new RoundTextView(this);
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(this, 45));
                lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                r.setLayoutParams(lp);
                r.setTextColor(0xff424242);
                r.setTypeface(FontUtils.getTypeface(this));
                r.setTextSize(14);
                r.applyBackground(true, null);
                r.applyIconAndGravity(Gravity.LEFT, obj.getString("icon"));
                r.setText(user_name);
                login.addView(r);
            }
        } catch (Exception e) {
            // A missing key leaves the row partly built, and it is still returned and added.
            e.printStackTrace();
        }
        return login;
    }



    /**
     * 用于登录fb、google或其他平台
     * @param loginId
     */
    private void startThirdLogin(String loginId, View view) {
        // The login type is stored before signIn so the platform callbacks can report which
        // platform finished; a null loginer makes the click do nothing.
        if (facebookLoginId.equals(loginId)) {     //facebook登录
            if (facebookLoginer != null) {
                loginRecord.setLoginType(6);
                facebookLoginer.signIn(this, (LoginButton) view);
            }
        } else if (googleLoginId.equals(loginId)) { //放入谷歌登录
            if (googleLoginer != null) {
                loginRecord.setLoginType(5);
                googleLoginer.signIn(this);
            }
        } else {                                   //使用其他平台登录
            // Other platforms get the id and this activity through event 2003, and their result is
            // handled by loginResultListener on 2004.
            Map<String, Object> map = new HashMap<>();
            map.put("login_id", loginId);
            map.put("activity", this);
            EventBus.getInstance().postEvent(2003, map);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("LogUtils", "ThirdUserCenterActivity: onActivityResult " + requestCode);
        /**
        *google 和facebook校验
        * */
        try {
            // Each loginer's result handling has its own catch, so a failure in one still lets the
            // other and the -9 event run.
            if (googleLoginer != null) {
                googleLoginer.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Throwable t) {
            Log.i("LogUtils", "GoogleLogin onError");
        }
        try {
            if (facebookLoginer != null) {
                facebookLoginer.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Throwable t) {
            Log.i("LogUtils", "FacebookLogin onError");
        }

        // Every activity result is also forwarded as an ActivityResult on event -9 to engine
        // listeners.
        ActivityResult result = new ActivityResult(requestCode, resultCode, data);
        EventBus.getInstance().fireEvent(-9, result);
    }

    /**
     * Immersive mode is applied again before the bar appears; the 30 dp bar is centred in the
     * window.
     */
    public void showLoading() {
        if (SystemUiUtils.hasNavigationBar()) {
            SystemUiUtils.setImmersiveMode(getWindow());
        }
        if (loadingBar == null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DimenUtils.dpToPx(this, 30), DimenUtils.dpToPx(this, 30));
            lp.gravity = Gravity.CENTER;
            loadingBar = new ProgressBar(this);
            this.getWindow().addContentView(loadingBar, lp);
        } else {
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginAccountSuccess() {
        Log.i("LogUtils", "ThirdUserCenterActivity-->loginAccountSuccess");
        //登录完成就显示注销按钮
        logoutText.setVisibility(View.VISIBLE);
        hideLoading();
        // With no accounts the method returns before the cache is touched or the rows are
        // refreshed, leaving the old names shown.
        List<AccountInfo> accounts = AccountManager.getAccounts();
        if (accounts == null || accounts.size() == 0) {
            Log.e("LogUtils", "ThirdUserCenterActivity  loginAccountNamesFromServer is empty");
            return;
        }

        try {

            // Each cached key is matched with the account of the same id; a key with no match gets
            // an empty name. For example, keys "5" and "6" with a single account of id 5 give "5"
            // its formatted name and clear "6", so only the Google row shows a name.
            Iterator<String> keys = thirdLoginInfo.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                String userName = "";
                for (AccountInfo ai : accounts) {
                    if (k.equals(String.valueOf(ai.getId()))) {
                        userName = ai.getName();
                        if(ai.getId() == 6|| ai.getId() == 5){
                            //格式化fb和google名称
                            userName = NameFormatter.formatName(userName);
                        }
                        break;
                    }
                }
                JSONObject o = thirdLoginInfo.getJSONObject(k);
                o.put("user_name", userName);
                thirdLoginInfo.put(k, o);
            }
            //保存下
            prefs.edit().putString("KEY_SP_THIRD_LOGIN_INFO", thirdLoginInfo.toString()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //刷新界面
        refreshLoginViews();
    }

    /**
     * 用于三方登录失败的提示
     * @param record
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginAccountFail(LoginRecord record) {
        LogUtils.d("ThirdUserCenterActivity-->loginAccountFail");
        // Signs out the platform that loginRecord last started, not the one in the record
        // argument, and shows a short "login fail" toast.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                Toast.makeText(ThirdUserCenterActivity.this, "login fail", Toast.LENGTH_SHORT).show();
                if (loginRecord.getLoginType() == 5) {
                    if (googleLoginer != null) {
                        googleLoginer.signOut(ThirdUserCenterActivity.this);
                    }
                }
                if (loginRecord.getLoginType() == 6) {
                    if (facebookLoginer != null) {
                        facebookLoginer.signOut(ThirdUserCenterActivity.this);
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutSumbit() {
        Log.i("LogUtils", "ThirdUserCenterActivity---->logoutSumbit");
        // When offline only a toast is shown; otherwise both loginers sign out and "logout" is
        // posted, and the loading bar stays up until logoutSuccess finishes the activity.
        if (!NetworkManager.getInstance(this).isNetworkAvailable()) {
            ToastUtils.showToastRes(this, R.string.not_connected);
        } else {
            showLoading();
            if (facebookLoginer != null) {
                facebookLoginer.signOut(this);
            }
            if (googleLoginer != null) {
                googleLoginer.signOut(this);
            }
            com.evlato.sdk.eventbus.EventBus.getInstance().post("logout");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutSuccess() {
        Log.i("LogUtils", "ThirdUserCenterActivity---->logoutSuccess");
        //注销成功,显示账号名称为空
        try {
            // Every cached user_name is blanked and saved, so the next opening shows sign-in
            // buttons for every entry.
            Iterator<String> keys = thirdLoginInfo.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                JSONObject o = thirdLoginInfo.getJSONObject(k);
                o.put("user_name", "");
                thirdLoginInfo.put(k, o);
            }
            //保存下
            prefs.edit().putString("KEY_SP_THIRD_LOGIN_INFO", thirdLoginInfo.toString()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * 显示切换账号的确认弹窗
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isAccoutChangeShow(final LoginRecord record) {
        // The message depends on the record's login type: Facebook, Google or a general text.
        // Confirm posts the record as "accoutChangeSumbit"; cancel signs out that platform and
        // hides the loading bar.
        LogUtils.d("ThirdUserCenterActivity---->userInfo:");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (accountDialog == null) {
                    accountDialog = new ConfirmDialog(ThirdUserCenterActivity.this);
                }
                // The same dialog is shared with showLoginErrorDialog, so the message, button
                // texts and both listeners are set again each time.
                if (!accountDialog.isShowing()) {
                    accountDialog.dismiss();
                }
                //谷歌和facebook登录的弹窗提示
                if (record.getLoginType() == 6) {
                    accountDialog.setMessage(R.string.bind_change_facebook);
                } else if (record.getLoginType() == 5) {
                    accountDialog.setMessage(R.string.bind_change_google);
                } else {
                    accountDialog.setMessage(R.string.bind_change_tip);
                }
                accountDialog.setButtonTexts(R.string.logout_cancle, R.string.logout_sumbit);
                accountDialog.show();
                accountDialog.setSubmitListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //继续进行绑定操作
                        com.evlato.sdk.eventbus.EventBus.getInstance().post(record, "accoutChangeSumbit");
                        accountDialog.dismiss();
                    }
                });
                accountDialog.setCancelListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //注销登录
                        if (record.getLoginType() == 6) {
                            if (facebookLoginer != null) {
                                facebookLoginer.signOut(ThirdUserCenterActivity.this);
                            }
                        }
                        if (record.getLoginType() == 5) {
                            if (googleLoginer != null) {
                                googleLoginer.signOut(ThirdUserCenterActivity.this);
                            }
                        }
                        hideLoading();
                        accountDialog.dismiss();
                    }
                });
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every registration made in onCreate is removed here.
        com.evlato.sdk.eventbus.EventBus.getInstance().unregister(this);
        /** 解注册三方登录监听 */
        EventBus.getInstance().removeListener(2002, loginInfoListener);
        EventBus.getInstance().removeListener(2004, loginResultListener);

        // The loginers may be the shared instances from TrackSDK, so the listener is detached to
        // stop them calling back into this finished activity.
        if (facebookLoginer != null) {
            facebookLoginer.removePlatformActionListener(platformListener);
        }
        if (googleLoginer != null) {
            googleLoginer.removePlatformActionListener(platformListener);
        }

        Log.i("LogUtils", "ThirdUserCenterActivity unregister");
    }
}
