package com.evlato.sdk.auth.base.login;

import com.evlato.sdk.login.contract.UserCenterContract;

/**
 * The user centre's page, as its presenter sees it. The page shows its loading and closes itself
 * through its own calls; it has no text input, and its main view is the game: showing it closes
 * the page.
 */
public interface AuthView extends UserCenterContract.LoginCallback {
    void refreshBindState();

    void onComplete();

    void dismissLoading();

    void finishPage();

    @Override
    default void hideLoading() {
        dismissLoading();
    }

    @Override
    default void finishView() {
        finishPage();
    }

    @Override
    default void hideKeyboard() {
    }

    @Override
    default void showMainView() {
        finishPage();
    }
}
