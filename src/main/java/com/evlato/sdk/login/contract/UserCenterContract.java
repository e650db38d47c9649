package com.evlato.sdk.login.contract;

import com.evlato.sdk.auth.base.login.AuthPresenter;
import com.facebook.login.widget.LoginButton;

/**
 * The user centre's presenter and view contracts; AuthPresenter and AuthView are the same pair.
 */
public interface UserCenterContract {

    interface LoginEventListener extends AuthPresenter {
    }

    interface LoginCallback {
        void showLoading();

        void hideLoading();

        void finishView();

        void hideKeyboard();

        void showMainView();

        LoginButton getFacebookLoginButton();
    }
}
