/*
 * Handles Google and Facebook sign-in, account-change confirmation and logout for the user center.
 * The constructor picks the loginers, reusing instances held by TrackSDK when present, and
 * attaches one shared platformListener to both. The login type stored before sign-in decides which
 * platform is signed out when loginAccountFail arrives. onActivityResult must be forwarded so the
 * loginers receive their sign-in results. A successful platform callback posts the record with tag
 * "loginThirdAccount", and an error shows a confirm dialog that also serves the account-change
 * prompt.
 */
package com.evlato.sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.facebook.login.widget.LoginButton;
import com.quanorix.firebaselib.data.bean.Platform;
import com.quanorix.firebaselib.exception.LoginException;
import com.quanorix.firebaselib.listener.PlatformActionListener;
import com.quanorix.firebaselib.login.FacebookLoginer;
import com.quanorix.firebaselib.login.GoogleLoginer;
import com.evlato.sdk.R;
import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.eventbus.EventBus;
import com.evlato.sdk.eventbus.Subscribe;
import com.evlato.sdk.eventbus.ThreadMode;
import com.evlato.sdk.http.api.bean.LoginRecord;
import com.evlato.sdk.login.contract.UserCenterContract.LoginCallback;
import com.evlato.sdk.login.contract.UserCenterContract.LoginEventListener;
import com.evlato.sdk.network.NetworkManager;
import com.evlato.sdk.ui.login.ConfirmDialog;
import com.evlato.sdk.utils.LogUtils;
import com.evlato.sdk.utils.ToastUtils;

/**
 * Presenter for Google (login type 5) and Facebook (login type 6) sign-in, account change and
 * logout. It registers on EventBus in the constructor, and onDestroy unregisters it.
 */
public class UserCenterPresenter implements LoginEventListener {

    /**
     * The login type stored here is that of the last platform sign-in started; OnComplete and
     * loginAccountFail read it back.
     */
    private final LoginRecord loginInfo = new LoginRecord();
    private LoginCallback view;
    private Handler handler;
    private Activity activity;
    private int loginState = 0;
    private GoogleLoginer googleLoginer;
    private FacebookLoginer facebookLoginer;


    /**
     * One dialog instance is reused for both the third-party error and the account-change prompt;
     * whichever call runs last sets its message, buttons and listeners.
     */
    private ConfirmDialog loginErrorDialog;


    public UserCenterPresenter(Activity activity, LoginCallback view){
        this.activity = activity;
        this.view = view;
        this.handler = new Handler(activity.getMainLooper());
        EventBus.getDefault().register(this);
        initLoginers();
    }

    /**
     * Prefers the loginers held by TrackSDK so that the same instances are shared, and creates new
     * ones otherwise; both report to platformListener.
     */
    private void initLoginers(){
        //google
        if(TrackSDK.getGoogleLoginer() !=null){
            googleLoginer = TrackSDK.getGoogleLoginer();
        }else {
            googleLoginer = new GoogleLoginer();
        }

        //facebook
        if(TrackSDK.getFacebookLoginer() !=null){
            facebookLoginer = TrackSDK.getFacebookLoginer();
        }else {
            facebookLoginer = new FacebookLoginer();
        }
        googleLoginer.setPlatformActionListener(platformListener);
        facebookLoginer.setPlatformActionListener(platformListener);

    }
    /**
     * The dialog is created on first use, given the error message and a single button, and then
     * shown; that button hides loading and dismisses the dialog.
     */
    private void showLoginErrorDialog(){
        if(loginErrorDialog == null){
            loginErrorDialog = new ConfirmDialog(activity);
        }
        if(!loginErrorDialog.isShowing()){
            loginErrorDialog.dismiss();
        }

        loginErrorDialog.setMessage(R.string.login_third_error).setSingleButtonText(R.string.logout_sumbit);

        loginErrorDialog.show();
        loginErrorDialog.setSingleButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.hideLoading();
                loginErrorDialog.dismiss();
            }
        });
    }
    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every result goes to both loginers; a Throwable from one is logged and does not keep the
     * other from receiving the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //googlelogin
        try{
            if(googleLoginer != null){
                googleLoginer.onActivityResult(requestCode, resultCode, data);
            }
        }catch (Throwable throwable){
            Log.i("LogUtils","GoogleLogin onError");
        }

        //faceBookLogin
        try{
            if(facebookLoginer != null){
                facebookLoginer.onActivityResult(requestCode, resultCode, data);
            }
        }catch (Throwable throwable){
            Log.i("LogUtils","FacebookLogin onError");
        }
    }

    @Override
    public void handleMessage(int what, Bundle content) {
        // Unknown codes are ignored; code 46 hands the view's Facebook button to the Facebook
        // flow.
        switch (what) {
            case 10:
                resetView();
                break;

            case 40:
                EventBus.getDefault().post("showHelpView");
                break;
            case 42:
                EventBus.getDefault().post("showLogoutView");
                break;
            case 46:
                loginFacebook(view.getFacebookLoginButton());
                break;
            case 47:
                loginGoogle();
                break;
        }
    }

    /**
     * Type 5 is set before signIn so later callbacks know the platform; a Throwable from signIn
     * shows the Google failure toast.
     */
    public void loginGoogle(){
        Log.i("LogUtils","UserCenterPresenter-->loginGoogle");
        if(checkNetwork()){
            try{
                if(googleLoginer != null){
                    loginInfo.setLoginType(5);
                    googleLoginer.signIn(activity);
                }
            }catch (Throwable throwable){
                Log.i("LogUtils","Throwable--Throwable:"+throwable.getMessage());
                ToastUtils.showToastRes(activity,R.string.google_login_fail);
            }

        }
    }

    /**
     * Type 6 is set before signIn; the Facebook flow needs the view's LoginButton, and a Throwable
     * shows the Facebook failure toast.
     */
    public void loginFacebook(LoginButton loginButton){
        Log.i("LogUtils","UserCenterPresenter-->FacebookLogin");
        if(checkNetwork()){
            try{
                if(facebookLoginer != null){
                    loginInfo.setLoginType(6);
                    facebookLoginer.signIn(activity,loginButton);
                }
            }catch (Throwable throwable){
                ToastUtils.showToastRes(activity,R.string.facebook_login_fail);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginAccountSuccess(){
        LogUtils.d("UserCenterPresenter-->loginAccountSuccess");
        view.hideLoading();
        view.finishView();
    }

    /**
     * Only types 5 and 6 show a failure toast and sign out of that platform; any other type just
     * hides loading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginAccountFail(final LoginRecord loginRecord){
        LogUtils.d("UserCenterPresenter-->loginAccountFail");
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.hideLoading();
                if(loginInfo.getLoginType() == 5){
                    Toast.makeText(TrackSDK.getHostContext(), R.string.google_login_fail, Toast.LENGTH_LONG).show();
                    googleLoginer.signOut(activity);
                }

                if(loginInfo.getLoginType() == 6){
                    Toast.makeText(TrackSDK.getHostContext(), R.string.facebook_login_fail, Toast.LENGTH_LONG).show();
                    facebookLoginer.signOut(activity);
                }
            }
        });

    }

    public void resetView(){
        view.hideLoading();
        view.hideKeyboard();
        view.showMainView();
    }


    /**
     * When online, it shows loading, signs out of both platforms, then posts "logout"; when
     * offline it only shows the not-connected toast.
     */
    public void logout(){
        if(!NetworkManager.getInstance(activity).isNetworkAvailable()){
            ToastUtils.showToastRes(activity,R.string.not_connected);
        }else {
            view.showLoading();
            view.hideKeyboard();
            facebookLoginer.signOut(activity);
            googleLoginer.signOut(activity);
            EventBus.getDefault().post("logout");
        }
    }

    /**
     * Subscribed on the main thread; hides loading and returns to the main view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutAccount(){
        view.hideLoading();
        view.showMainView();
    }

    /**
     * Subscribed on the main thread; runs logout, with its network check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutSumbit(){

        LogUtils.d("UserCenterPresenter---->logoutSumbit");
        logout();
    }

    private boolean checkNetwork() {
        if(!NetworkManager.getInstance(activity).isNetworkAvailable()){
            ToastUtils.showToastRes(activity,R.string.not_connected);
            return  false;
        }
        return true;
    }

    /**
     * Shows a two-button prompt whose message depends on the record's type: type 6 gets the
     * Facebook text, type 5 the Google text, and any other type a generic tip. Confirming posts
     * the record with tag "accoutChangeSumbit". Cancelling signs out of the platform matching the
     * type and hides loading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isAccoutChangeShow(final LoginRecord loginRecord){
        LogUtils.d("UserCenterPresenter---->userInfo:");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(loginErrorDialog == null){
                    loginErrorDialog = new ConfirmDialog(activity);
                }
                if(!loginErrorDialog.isShowing()){
                    loginErrorDialog.dismiss();
                }
                if(loginRecord.getLoginType() == 6){
                    loginErrorDialog.setMessage(R.string.bind_change_facebook);
                }else if(loginRecord.getLoginType() == 5){
                    loginErrorDialog.setMessage(R.string.bind_change_google);
                }else{
                    loginErrorDialog.setMessage(R.string.bind_change_tip);
                }
                loginErrorDialog.setButtonTexts(R.string.logout_cancle,R.string.logout_sumbit);
                loginErrorDialog.show();
                loginErrorDialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(loginRecord, "accoutChangeSumbit");
                        if(loginRecord.getLoginType() == 6){
                            googleLoginer.signOut(activity);
                        }
                        if(loginRecord.getLoginType() == 5){
                            facebookLoginer.signOut(activity);
                        }
                        loginErrorDialog.dismiss();
                    }
                });
                loginErrorDialog.setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(loginRecord.getLoginType() == 6){
                            facebookLoginer.signOut(activity);
                        }
                        if(loginRecord.getLoginType() == 5){
                            googleLoginer.signOut(activity);
                        }
                        view.hideLoading();
                        loginErrorDialog.dismiss();
                    }
                });

            }
        });

    }
    /**
     * Unlike the listener in LoginPresenter, an error here opens the error dialog on the main
     * thread; cancellation is only logged.
     */
    PlatformActionListener platformListener = new PlatformActionListener() {
        @Override
        public void OnComplete(final Platform res) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.i("UserCenterPresenter-->OnComplete");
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
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showLoginErrorDialog();
                }
            });
        }

        @Override
        public void onCancel(Platform res) {
            LogUtils.i("onCancel("+res.getName()+")");
        }
    };

}
