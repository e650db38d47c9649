/*
 * Reports a login success with the account details, a login error, or a finished logout.
 */
package com.evlato.sdk.oauth;

public interface LoginListener {
    void onLoginSuccess(String mode, String accountName, int accountType, String openId, String accessToken, String userId);

    void onError(int code, String message);

    void onLogoutSuccess();
}
