/*
 * Shows one of three SDK dialogs, picked by the integer DIALOG_ID extra, and keeps the dialog
 * objects alive for as long as the activity lives. onCreate registers with EventBus and applies
 * immersive mode when a navigation bar exists. It then passes the extra to showView, which creates
 * the matching dialog object. While registered, showLoading, dismissLoading and finishActivity lay
 * a spinner over the window, hide it, or close the screen. onActivityResult,
 * onConfigurationChanged and onDestroy forward to whichever dialog objects have been created.
 */
package com.evlato.sdk.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.evlato.sdk.AnalyticsAgent;
import com.evlato.sdk.eventbus.EventBus;
import com.evlato.sdk.eventbus.Subscribe;
import com.evlato.sdk.eventbus.ThreadMode;
import com.evlato.sdk.ui.widget.help.HelpDialogView;
import com.evlato.sdk.ui.login.LoginPresenter;
import com.evlato.sdk.utils.DimenUtils;
import com.evlato.sdk.utils.LogUtils;
import com.evlato.sdk.utils.SystemUiUtils;

/**
 * Host for the login guide and user center dialogs. It has no layout of its own and listens on
 * EventBus from onCreate until onDestroy.
 */
public class WebBrowsingActivity extends Activity {
    private Activity mContext;
    private HelpDialogView mLoginView;//官网引导登录
    private LoginPresenter mUserCenterView;//用户中心
    private ProgressBar mPb;
    public static final String DIALOG_ID = "dialog_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("onCreate:");
        mContext = this;
        // Registration comes before any dialog is built, so loading and finish events sent while a
        // dialog starts are already received; onDestroy undoes it.
        EventBus.getDefault().register(this);
        if (SystemUiUtils.hasNavigationBar()) {
            SystemUiUtils.setImmersiveMode(mContext.getWindow());
        }
        Intent intent = getIntent();
        // -1 comes back when the caller set no DIALOG_ID; showView then builds nothing, leaving an
        // empty window that the back key cannot close.
        int dialogId = intent.getIntExtra(DIALOG_ID, -1);
        showView(dialogId);
    }

    private void showView(int dialogId) {
        if (dialogId == -1) {
            return;
        }
        // Only 0, 1 and 2 build a view; any other id falls through like -1. Cases 0 and 2 both
        // fill mLoginView, so whichever runs first within one instance wins and the other then
        // does nothing.
        switch (dialogId) {
            case 2:
                showUserCenter();
                break;
            case 1:
                showUserCenterDialog();
                break;
            case 0:
                showLoginDialog();
                break;
        }
    }

    public void showLoginDialog() {
        // The null check turns repeated calls into no-ops, so a second request never stacks
        // another dialog on the first.
        if (mLoginView == null) {
            mLoginView = new HelpDialogView(mContext);
            mLoginView.show(0);//官网引导登陆dialog
        }
    }

    public void showUserCenterDialog() {
        if (mUserCenterView == null) {
            mUserCenterView = new LoginPresenter(mContext);//自定义用户中心dialog
        }
    }
    private void showUserCenter() {
        if (mLoginView == null) {
            mLoginView = new HelpDialogView(mContext);
            mLoginView.showUserCenter(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showLoading() {
        if (SystemUiUtils.hasNavigationBar()) {
            SystemUiUtils.setImmersiveMode(getWindow());
        }
        // The first call creates a 30dp spinner, centred, and adds it over the window's content
        // with addContentView. Later calls only make that same view visible again, so at most one
        // spinner exists.
        if (mPb == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DimenUtils.dpToPx(this, 30), DimenUtils.dpToPx(this, 30));
            params.gravity = Gravity.CENTER;
            mPb = new ProgressBar(this);
            getWindow().addContentView(mPb, params);
        } else {
            mPb.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dismissLoading() {
        // Does nothing if showLoading never ran, because the spinner is only created there.
        if (mPb != null) {
            mPb.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity() {
        finish();
    }

    public static void start(Context context, Bundle data) {
        String cls = "";
        if (TextUtils.isEmpty(cls)) {
            Intent intent = new Intent(context, WebBrowsingActivity.class);
            // The caller's bundle becomes the intent extras, which is how DIALOG_ID reaches
            // onCreate through getIntent.
            intent.putExtras(data);
            context.startActivity(intent);
        } else {
            ComponentName componentName = new ComponentName(context.getPackageName(), cls);
            Intent intent = new Intent();
            intent.putExtras(data);
            intent.setComponent(componentName);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both dialog objects can exist at once, so each one gets the result; any that were never
        // created are skipped.
        if (mLoginView != null) {
            mLoginView.handleActivityResult(requestCode,resultCode,data);
        }
        if (mUserCenterView != null) {
            mUserCenterView.handleActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * Back presses are only logged, so this screen closes only through finishActivity or a finish
     * call from code.
     */
    @Override
    public void onBackPressed() {
        /***屏蔽onBackPressed */
        Log.i("LogUtils","onBackPressed");
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart(mContext,mContext.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog objects are destroyed before the activity unregisters from EventBus.
        if (mLoginView != null)
            mLoginView.destroy();
        if (mUserCenterView != null)
            mUserCenterView.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the LoginPresenter is told about orientation changes; the HelpDialogView gets
        // nothing here.
        if (mUserCenterView != null)
            mUserCenterView.applyOrientation(newConfig.orientation);
    }
}
