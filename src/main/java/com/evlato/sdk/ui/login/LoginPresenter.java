/*
 * Joins a LoginView to a UserCenterPresenter. The constructor builds both, lays the view
 * full-screen over the activity's content and starts the presenter. Taps in the view come back
 * through onAction and go to the presenter's handleMessage. The presenter answers through the
 * AuthView methods, which either update the view or post string events on the default EventBus.
 * The host activity must pass in activity results, orientation changes and destroy, because the
 * presenter sees none of them on its own.
 */
package com.evlato.sdk.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.facebook.login.widget.LoginButton;
import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.login.UserCenterPresenter;
import com.evlato.sdk.auth.base.login.AuthPresenter;
import com.evlato.sdk.auth.base.login.AuthView;
import com.evlato.sdk.callback.PageCallback;
import com.evlato.sdk.eventbus.EventBus;

/***
 * 选择平台
 */
public class LoginPresenter implements PageCallback, AuthView {
    private UserCenterPresenter authHelper;//授权组件
    private int orientation = TrackSDK.mHostContext.getResources()
            .getConfiguration().orientation;

    private final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
    private LoginView loginView;

    /**
     * authHelper is set first and onStart runs last, so any AuthView callback made during onStart
     * finds loginView built, wired to this callback and attached.
     */
    public LoginPresenter(Activity activity) {
        setAuthHelper(new UserCenterPresenter(activity, this));
        loginView = new LoginView(activity);
        loginView.setPageCall(this);
        activity.getWindow().addContentView(loginView, layoutParams);
        authHelper.onStart();
    }

    public void applyOrientation(int orientation) {
        loginView.applyOrientation(orientation);
    }

    @Override
    public void refreshBindState() {
        loginView.refreshBindState();
    }

    @Override
    public void onComplete() {
    }

    @Override
    public LoginButton getFacebookLoginButton() {
        return loginView.getLoginButton();
    }

    @Override
    public void showLoading() {
        // Only posts the string event on the default EventBus. This class shows no loading UI
        // itself.
        EventBus.getDefault().post("showLoading");
    }

    @Override
    public void dismissLoading() {
        EventBus.getDefault().post("dismissLoading");
    }

    @Override
    public void finishPage() {
        EventBus.getDefault().post("finishActivity");
    }

    @Override
    public void onAction(int action, Bundle params) {
        authHelper.handleMessage(action, params);
    }

    /**
     * The argument is cast to UserCenterPresenter, so passing any other AuthPresenter throws
     * ClassCastException.
     */
    public void setAuthHelper(AuthPresenter listener) {
        this.authHelper = (UserCenterPresenter) listener;
    }

    /**
     * Forwarded unchanged, so the presenter can match request codes from the login flows it
     * started.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        authHelper.onActivityResult(requestCode, resultCode, data);
    }

    public void destroy() {
        authHelper.onDestroy();
    }
}
