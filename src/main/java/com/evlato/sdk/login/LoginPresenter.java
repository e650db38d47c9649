/*
 * Drives a stepped login screen. The view sends integer message codes with a Bundle to
 * handleMessage, which dispatches to step navigation, account login and registration, anonymous
 * login, help actions and screenshot saving. Input is checked locally first. The shared
 * LoginRecord is then filled and posted on EventBus with a tag such as "loginAccount" or
 * "registerAccount". The subscribed loginAccountSuccess and loginAccountFail methods update the
 * view with the outcome. Screenshot saving may first request storage permission, and
 * onRequestPermissionsResult with code 456 resumes it without asking again.
 */
package com.evlato.sdk.login;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.quanorix.firebaselib.data.bean.Platform;
import com.quanorix.firebaselib.exception.LoginException;
import com.quanorix.firebaselib.listener.PlatformActionListener;
import com.evlato.sdk.R;
import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.eventbus.EventBus;
import com.evlato.sdk.eventbus.Subscribe;
import com.evlato.sdk.eventbus.ThreadMode;
import com.evlato.sdk.http.api.bean.LoginRecord;
import com.evlato.sdk.login.contract.LoginContract;
import com.evlato.sdk.network.NetworkManager;
import com.evlato.sdk.utils.LogUtils;
import com.evlato.sdk.utils.NameFormatter;
import com.evlato.sdk.utils.ScreenshotSaver;
import com.evlato.sdk.utils.ToastUtils;

/**
 * Presenter for the stepped login screen. It registers on EventBus when constructed, so onDestroy
 * must run to unregister it.
 */
public class LoginPresenter implements LoginContract.LoginView{

    /**
     * One record is reused and mutated by every request rather than created per request; the login
     * type set on it is read back by platformListener when a third-party login completes.
     */
    private final LoginRecord loginInfo = new LoginRecord();
    /**
     * Index of the visible step panel, kept within 0 to 2; showNextStep and showPreviousStep move
     * it and clamp it back into that range.
     */
    private int  step  = 0;
    private LoginContract.View view;
    private Handler handler;
    private Activity activity;
    private Dialog dialog;
    public LoginPresenter(Activity activity,LoginContract.View view){
        this.activity = activity;
        this.view = view;
        // Bound to the activity's main looper, so runnables posted from callbacks touch the view
        // on the UI thread.
        this.handler = new Handler(activity.getMainLooper());
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void handleMessage(int what, Bundle content) {
        // Codes with no case here are ignored. Codes 5, 6 and 7 forward to the lifecycle hooks,
        // which are empty in this class.
        switch (what) {
            case 4:
                showNextStep();
                break;
            case 3:
                showPreviousStep();
                break;
            case 48:
                retryAnonymousLogin(content);
                break;
            case 1:
                loginWithAccount(content);
                break;
            case 2:
                registerWithAccount(content);
                break;
            case 8:
                loginAnonymously();
                break;
            case 38:
                EventBus.getDefault().post("termsServicesWeb");
                break;
            case 39:
                EventBus.getDefault().post("privacyPolicyWeb");
                break;
            case 10:
                view.hideLoading();
                view.finishView();
                break;
            case 41:
                view.hideLoading();
                EventBus.getDefault().post("finishHelpActivity");
                break;
            case 43:
                view.hideLoading();
                EventBus.getDefault().post("finishHelpActivity");
                EventBus.getDefault().post("logoutSumbit");
                break;
            case 44:
                copyHelpContent(content);
                break;
            case 45:
                saveScreenshotWithPermission();
                break;
            case 5:
                onPause();
                break;
            case 7:
                onStop();
                break;
            case 6:
                onResume();
                break;

        }
    }

    /**
     * Acts only when the Bundle is non-null and the network is available; a null Bundle does
     * nothing and shows no message.
     */
    private void retryAnonymousLogin(Bundle content) {
        if(content!=null){
            if(checkNetwork()){
                // The failure code is read under "token_faile_content" and is -1 when absent; it
                // travels with the "doLoginAnonymous" tag, while loginAnonymously posts the same
                // tag without a code.
                Integer code = content.getInt("token_faile_content",-1);
                view.hideKeyboard();
                view.showLoading();
                // Login type 1 marks the request as anonymous on the shared record.
                loginInfo.setLoginType(1);
                EventBus.getDefault().post(code,"doLoginAnonymous");
            }
        }
    }
    /**
     * Supplies the dialog whose window saveScreenshot captures; until it is set, saving a
     * screenshot does nothing.
     */
    public void setDialog(Dialog dialog){
        this.dialog = dialog;
    }
    private void saveScreenshotWithPermission(){
        saveScreenshot(true);
    }
    /**
     * onRequestPermissionsResult passes false, so after the permission prompt the save is
     * attempted once whether or not permission was granted.
     */
    private void saveScreenshot(boolean needRequestRermission){
        // on Android 6.0+ ask for storage permission first; the result comes back through onRequestPermissionsResult
        if(needRequestRermission){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                    // Request code 456 must match the check in onRequestPermissionsResult, or the
                    // save never resumes after the prompt.
                    activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},456);
                    return;
                }
            }
        }
        if(dialog != null){
            View decorView =  dialog.getWindow().getDecorView();

            // The drawing cache renders the dialog window's decor view into the bitmap that
            // becomes the screenshot.
            decorView.setDrawingCacheEnabled(true);
            decorView.buildDrawingCache();

            Bitmap bitmap = decorView.getDrawingCache();

            if(ScreenshotSaver.isExternalStorageMounted()){
                // The name is "jk" followed by the current time in milliseconds and ".jpg".
                String name = "jk"+System.currentTimeMillis()+".jpg";
                String fileName = ScreenshotSaver.saveScreenshot(activity,bitmap,name);
                // A null path from ScreenshotSaver means the write failed; on success the returned
                // path is shown in a long toast.
                if (fileName == null) {
                    ToastUtils.showToastRes(activity,R.string.btn_screen_save_fail);
                    return;
                }
                String content = activity.getResources().getString(R.string.btn_screen_save_success, fileName);

                Toast.makeText(activity,content, Toast.LENGTH_LONG).show();
            }else {
                ToastUtils.showToastRes(activity,R.string.btn_screen_save_fail);
            }
        }
    }

    /**
     * Copies the text passed under "help_copy_content"; a missing clipboard service or missing
     * text shows the copy-failed toast.
     */
    private void copyHelpContent(Bundle content) {
        if(content != null){
            String copyContent = content.getString("help_copy_content");

            ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(activity.CLIPBOARD_SERVICE);
            if (clipboard == null || copyContent == null) {
                ToastUtils.showToastRes(activity,R.string.copy_faile);
                return ;
            }

            // From API 11 the ClipData path is used, and success is toasted only if a primary clip
            // is present afterwards; older releases use setText and show no toast.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                clipboard.setPrimaryClip(ClipData.newPlainText(null, copyContent));
                // 从剪贴板接收文本
                if (clipboard.hasPrimaryClip()) {
                    ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                    item.getText();
                    ToastUtils.showToastRes(activity,R.string.copy_success);
                }

            }else {
                clipboard.setText(copyContent);
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: network, non-empty name,
     * non-empty password, password format, then email format only for account type 3. Only after
     * all of them pass is loading shown and the record posted with tag "loginAccount".
     */
    public void loginWithAccount(Bundle  content){

        if(checkNetwork()){
            String accountName = content.getString("account_name");
            if(TextUtils.isEmpty(accountName)){
                Toast.makeText(activity,"account name is Null",Toast.LENGTH_SHORT).show();
                return;
            }
            String pwd = content.getString("pwd");
            if(TextUtils.isEmpty(pwd)){
                Toast.makeText(activity,"password is Null",Toast.LENGTH_SHORT).show();
                return;
            }
            if(!NameFormatter.isValidPassword(pwd)){
                Toast.makeText(activity,"The password must be composed of letters and numbers from 6 to 15 digits",Toast.LENGTH_SHORT).show();
                return;
            }
            // getInt returns 0 when "account_type" is absent, so in that case no email check
            // applies and type 0 is stored on the record.
            int accountType = content.getInt("account_type");
            if(accountType == 3 && !NameFormatter.isValidEmail(accountName)){
                Toast.makeText(activity,"Please enter the correct email",Toast.LENGTH_SHORT).show();
                return;
            }
            view.showLoading();
            view.hideKeyboard();
            view.showLoading();

            EventBus.getDefault().post(loginInfo.setAccountName(accountName).setPassword(pwd).setLoginType(accountType),"loginAccount");
        }
    }
    /**
     * Runs the same checks as loginWithAccount and adds a confirm-password match before the email
     * check; the record is posted with tag "registerAccount".
     */
    public void registerWithAccount(Bundle  content){
        if(checkNetwork()){
            String accountName = content.getString("account_name");
            if(TextUtils.isEmpty(accountName)){
                Toast.makeText(activity,"account name is Null",Toast.LENGTH_SHORT).show();
                return;
            }
            String pwd = content.getString("pwd");
            if(TextUtils.isEmpty(pwd)){
                Toast.makeText(activity,"password is Null",Toast.LENGTH_SHORT).show();
                return;
            }
            if(!NameFormatter.isValidPassword(pwd)){
                Toast.makeText(activity,"The password must be composed of letters and numbers from 6 to 15 digits",Toast.LENGTH_SHORT).show();
                return;
            }
            String confrimPwd = content.getString("confirm_pwd");
            // pwd is already known to be non-empty, so a missing "confirm_pwd" compares as unequal
            // and is reported as a wrong confirmation.
            if(!pwd.equals(confrimPwd)){
                Toast.makeText(activity,"Confirm password is wrong",Toast.LENGTH_SHORT).show();
                return;
            }

            int accountType = content.getInt("account_type");
            if(accountType == 3 && !NameFormatter.isValidEmail(accountName)){
                Toast.makeText(activity,"Please enter the correct email",Toast.LENGTH_SHORT).show();
                return;
            }

            view.showLoading();
            view.hideKeyboard();
            view.showLoading();
            EventBus.getDefault().post(loginInfo.setAccountName(accountName).setPassword(pwd).setLoginType(accountType),"registerAccount");
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    /**
     * Sets type 1 and posts "doLoginAnonymous" without a code, after the same network gate as the
     * other paths.
     */
    public void loginAnonymously(){
        LogUtils.d("loginAnonymous");
        if(checkNetwork()){
            view.hideKeyboard();
            view.showLoading();
            loginInfo.setLoginType(1);
            EventBus.getDefault().post("doLoginAnonymous");
        }
    }


    /**
     * Going from step 0 to 1 swaps the first panel for the second, hides the tip and shows the
     * back button. Going from step 1 to 2 swaps in the third panel. At step 2 no panel changes:
     * the counter rises to 3 and is then clamped back to 2.
     */
    @Override
    public void showNextStep() {
        switch (step){
            case 0:
                view.setFirstStepVisibility(View.GONE);
                view.setSecondStepVisibility(View.VISIBLE);
                view.setTipVisibility(View.GONE);
                view.setBackButtonVisibility(View.VISIBLE);
                break;
            case 1:
                view.setSecondStepVisibility(View.GONE);
                view.setThirdStepVisibility(View.VISIBLE);
                break;
        }
        step ++;

        // Example: from step 2 the increment gives 3, which this check resets to 2, so repeated
        // next messages stay on the last step.
        if(step > 2){
            step = 2;
        }else if(step<0){
            step  = 0;
        }
    }

    /**
     * Mirrors showNextStep. Going back to step 0 also restores the close button and the tip.
     */
    @Override
    public void showPreviousStep() {
        // At step 0 no case matches: step falls to -1 and the clamp below returns it to 0.
        switch (step){

            case 1:
                view.setFirstStepVisibility(View.VISIBLE);
                view.setSecondStepVisibility(View.GONE);
                view.setTipVisibility(View.VISIBLE);
                view.setBackButtonVisibility(View.GONE);
                view.setCloseButtonVisibility(View.VISIBLE);
                break;
            case 2:
                view.setSecondStepVisibility(View.VISIBLE);
                view.setThirdStepVisibility(View.GONE);
                break;

        }
        step --;


        if(step > 2){
            step = 2;
        }else if(step<0){
            step  = 0;
        }
    }

    /**
     * Subscribed on the main thread; a successful login hides loading and closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginAccountSuccess(){
        view.hideLoading();
        view.finishView();
    }
    /**
     * The UI work runs through the main-looper handler and first returns to the main view. If the
     * network is now gone, the not-connected message replaces the server result. Result codes
     * 1101, 1102, 1105 and 1106 each show a message; any other code shows nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginAccountFail(final LoginRecord loginRecord){

        handler.post(new Runnable() {
            @Override
            public void run() {
                view.hideLoading();

                view.showMainView();

                if(!NetworkManager.getInstance(activity).isNetworkAvailable()){
                    Toast.makeText(activity,R.string.not_connected,Toast.LENGTH_SHORT).show();

                }else{
                    switch (loginRecord.getResultCode()){
                        case 1101:
                            Toast.makeText(TrackSDK.getHostContext(),"account not exists",Toast.LENGTH_LONG).show();
                            break;
                        case 1102:
                            Toast.makeText(TrackSDK.getHostContext(),"wrong account name or password",Toast.LENGTH_LONG).show();
                            break;
                        case 1106:
                            Toast.makeText(TrackSDK.getHostContext(),"account logout fail",Toast.LENGTH_LONG).show();
                            break;
                        case 1105:
                            Toast.makeText(TrackSDK.getHostContext(),"email already exist",Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            }
        });

    }

    /**
     * Shared gate for every request path: when offline it shows the not-connected toast and
     * returns false.
     */
    private boolean checkNetwork() {
        if(!NetworkManager.getInstance(activity).isNetworkAvailable()){
            Toast.makeText(activity,R.string.not_connected,Toast.LENGTH_SHORT).show();
            return  false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == 456){
            saveScreenshot(false);
        }
    }


    /**
     * On completion this listener copies the platform's user name, open id and token into
     * loginInfo. It keeps the login type chosen before sign-in and posts with tag
     * "loginThirdAccount" on the main thread. Errors and cancellation are only logged.
     */
    PlatformActionListener platformListener =  new PlatformActionListener() {

        @Override
        public void OnComplete(final Platform res) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    view.showLoading();
                    view.hideKeyboard();
                    EventBus.getDefault().post(loginInfo
                            .setUserName(res.getUserName())
                            .setOpenId(res.getOpenId())
                            .setToken(res.getToken())
                            .setLoginType(loginInfo.getLoginType()),"loginThirdAccount");
                }
            });
        }

        @Override
        public void onError(Platform res, LoginException e) {
            LogUtils.i("onError("+res.getName()+")"+e.getMessage());
        }

        @Override
        public void onCancel(Platform res) {
            LogUtils.i("onCancel("+res.getName()+")");
        }
    };

}
