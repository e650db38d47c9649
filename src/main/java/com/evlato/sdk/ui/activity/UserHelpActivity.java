/*
 * Hosts a HelpDialogView chosen by the DIALOG_ID extra: 3 shows help, 4 shows logout, and a
 * missing extra or any other value shows nothing. onCreate registers with the SDK EventBus so
 * posted events can show or hide a loading bar or finish the activity, and onDestroy releases the
 * view before unregistering. Activity and permission results are passed on to the view, and resume
 * and pause report page start and end to AnalyticsAgent.
 */
package com.evlato.sdk.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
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
import com.evlato.sdk.utils.DimenUtils;
import com.evlato.sdk.utils.SystemUiUtils;

public class UserHelpActivity extends Activity {

    /**
     * Intent extra key read in onCreate, with -1 when it is absent.
     */
    public static final String DIALOG_ID = "dialog_id";

    private Activity mContext;
    private HelpDialogView mLoginView;
    private ProgressBar mPb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        EventBus.getInstance().register(this);
        if (SystemUiUtils.hasNavigationBar()) {
            SystemUiUtils.setImmersiveMode(mContext.getWindow());
        }

        Intent intent = getIntent();
        int dialogId = intent.getIntExtra(DIALOG_ID, -1);
        showView(dialogId);
    }

    private void showView(int id) {
        if (id == -1) {
            return;
        }
        switch (id) {
            case 3:
                showHelpDialog();
                break;
            case 4:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The view is created only once, so after help or logout has been shown, later calls to either
     * method do nothing for this instance.
     */
    public void showHelpDialog() {
        if (mLoginView == null) {
            mLoginView = new HelpDialogView(mContext);
            mLoginView.showHelp(0);
        }
    }

    public void showLogoutDialog() {
        if (mLoginView == null) {
            mLoginView = new HelpDialogView(mContext);
            mLoginView.showLogout(0);
        }
    }

    /**
     * Both loading handlers are driven through EventBus and run on the main thread. The bar is
     * added to the window once; later calls only toggle its visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showLoading() {
        if (SystemUiUtils.hasNavigationBar()) {
            SystemUiUtils.setImmersiveMode(getWindow());
        }
        if (mPb == null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DimenUtils.dpToPx(this, 30), DimenUtils.dpToPx(this, 30));
            lp.gravity = Gravity.CENTER;
            mPb = new ProgressBar(this);
            this.getWindow().addContentView(mPb, lp);
        } else {
            mPb.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dismissLoading() {
        if (mPb != null) {
            mPb.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishHelpActivity() {
        finish();
    }

    /**
     * The extras are copied onto the intent; a non-empty LAUNCHER starts that class name in the
     * caller's package, and otherwise UserHelpActivity is started by class.
     */
    public static void start(Context context, Bundle extras){
        String LAUNCHER = "";
        boolean useStubActivity = !TextUtils.isEmpty(LAUNCHER);
        if(useStubActivity){
            ComponentName cn = new ComponentName(context.getPackageName(), LAUNCHER);
            Intent intent = new Intent();
            intent.putExtras(extras);
            intent.setComponent(cn);
            context.startActivity(intent);
        }else {
            Intent intent = new Intent(context , UserHelpActivity.class);
            intent.putExtras(extras);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(mLoginView != null){
            mLoginView.onActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * super is not called, so the back key does not close the screen; it closes through
     * finishHelpActivity or through other finish calls.
     */
    @Override
    public void onBackPressed() {
        Log.i("LogUtils", "onBackPressed");
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart(mContext, mContext.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is released before unregistering, while events can still reach this activity.
        if (mLoginView != null) {
            mLoginView.release();
        }
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("LogUtils", UserHelpActivity.class.getName()+" onRequestPermissionsResult");
        mLoginView.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
}
