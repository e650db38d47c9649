/*
 * Sets up configuration and ad and tracking SDK wrappers when the process starts. It then runs the
 * remaining SDK setup either at once or only after a privacy-agreement dialog is accepted,
 * depending on the config key open_privacy_agreement. The deferred init() starts the user center,
 * billing, the ToutiaoImpl, KuaishouImpl and AiqiyiImpl wrappers, LitePal, sharing and push, fires
 * event -1000 on the EventBus, and registers activity lifecycle callbacks that forward resume and
 * pause. The static getAppContext and mToutiaoImpl are usable only after onCreate and init have
 * run.
 */
package com.braletor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.view.Window;
import android.view.WindowManager;

import com.bradedex.demand.agreement.JkPrivacyAgreement;
import com.bradedex.demand.agreement.JkPrivacyAgreementSDK;
import com.bradedex.demand.agreement.util.PrivacyAgreementBuild;
import com.braletor.engine_common.SdkImpl.AiqiyiImpl;
import com.braletor.engine_common.SdkImpl.GdtImpl;
import com.braletor.engine_common.SdkImpl.KuaishouImpl;
import com.braletor.engine_common.SdkImpl.O7SdkImpl;
import com.braletor.engine_common.SdkImpl.ShareImpl;
import com.braletor.engine_common.SdkImpl.ToutiaoImpl;
import com.braletor.engine_common.SdkImpl.UMengPushImpl;
import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.utils.LogConfig;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.utils.AdSdkConfig;
import com.braletor.utils.TrackSdkConfig;
import com.vallavel.OriginApplication;

import org.litepal.LitePal;

public class YanyuApplication extends OriginApplication {
    /**
     * Set in onCreate to this Application, so getAppContext returns null for any caller that runs
     * before process start has finished.
     */
    private static Context appContext;
    /**
     * Assigned only in init(), and the lifecycle callbacks that use it are registered after that
     * assignment, so they never see it null.
     */
    public static ToutiaoImpl mToutiaoImpl;
    /**
     * Passed to the privacy-agreement build only when open_application_permissions is "0".
     */
    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex is installed here, before onCreate can load classes from secondary dex files; a
        // failure is only logged.
        super.attachBaseContext(base);
        try {
            MultiDex.install(base);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        LogConfig.init(getApplicationContext());
        SdkConfig.getInstance().init(getApplicationContext());

        // The tracking and ad configs load before the branch below, so both paths can use them;
        // TrackSdkConfig is read again in init() for screen_always_on.
        TrackSdkConfig.getInstance().init(getApplicationContext());
        //广点通
        AdSdkConfig.getInstance().init(getApplicationContext());
        GdtImpl.getInstance().init(getApplicationContext());
        //是否开启隐私协议弹框
        if("0".equals(SdkConfig.getInstance().getKey("open_privacy_agreement"))){
            // A value of "0" shows the dialog and defers init() to agreementAccept. Any other
            // value, including a missing key, calls init() at once.
            PrivacyAgreementBuild build = new PrivacyAgreementBuild();
            build.setDebug(true);
            //初始化该方法级以下操作请放到JkPrivacyAgreement.ApplicationListener->agreementAccept()方法内
            // 敏感权限申请属于敏感操作,尽可能的在初始化之后完成敏感权限申请
            if("0".equals(SdkConfig.getInstance().getKey("open_application_permissions"))){
                // Permissions and their explanatory toast text are attached only when the second
                // config key is also "0".
                build.setPermissions(permissions);
                build.setToastText("应用缺少SDK运行必须的<手机设备信息>、<数据存储> 两个权限！请点击\"应用权限\"，打开所需要的权限。");
            }
            JkPrivacyAgreementSDK.registerInit(this,build);
            JkPrivacyAgreementSDK.registerApplicationListener(new JkPrivacyAgreement.ApplicationListener() {
                @Override
                public void agreementAccept() {
                    LogUtils.d("Application--init");
                    init();
                }
            });
        }else{
            init();
        }
    }
    /**
     * Called either directly from onCreate or from agreementAccept. The lifecycle callbacks are
     * registered here, so activities resumed before acceptance get no screen flag and no resume or
     * pause forwarding.
     */
    private void init(){
        UserCenterImpl.getInstance().init(getApplicationContext());
        O7SdkImpl.getInstance().initApplication(this, true, "google");
        BillStartUp.initApplication(this);
        mToutiaoImpl = ToutiaoImpl.getInstance();
        mToutiaoImpl.init(this);
        KuaishouImpl.getInstance().init(this);
        AiqiyiImpl.getInstance().init(this);
        LitePal.initialize(this);
        ShareImpl.getInstance().init(this);
        UMengPushImpl.getInstance().init(this);

        // Event -1000 carries the Application as data and is posted only after every wrapper above
        // has run its init.
        EventBus.getInstance().fireEvent(-1000, this);

        //设置应用是否常亮
        final boolean screenAlwaysOn = "1".equals(TrackSdkConfig.getInstance().get("screen_always_on"));
        LogUtils.i("screenAlwaysOn: " + screenAlwaysOn);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                UMengPushImpl.getInstance().onCreate();
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (screenAlwaysOn) {
                    Window window = activity.getWindow();
                    // A missing window returns early, which also skips the ToutiaoImpl and
                    // KuaishouImpl resume calls below for that activity.
                    if (window == null) {
                        LogUtils.i("activity no window " + activity);
                        return;
                    }
                    window.addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                mToutiaoImpl.onResume(activity);
                KuaishouImpl.getInstance().onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Pause forwarding mirrors the resume calls for the same two wrappers.
                mToutiaoImpl.onPause(activity);
                KuaishouImpl.getInstance().onPause(activity);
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
    }


}
