package com.evlato.sdk.network;

/**
 * NetworkManager reports a failure through onRequestFailed. The failure methods form one chain,
 * onRequestFailed → onFailure(3) → onFailure(2) → onFail(2), so each override is reached.
 */
public abstract class NetworkCallback {

    public abstract void onSuccess(String result);

    public void onRequestFailed(String message, int code, int httpCode) {
        onFailure(message, code, httpCode);
    }

    public void onFailure(String message, int code, int httpCode) {
        onFailure(message, code);
    }

    public void onFailure(String message, int code) {
        onFail(message, code);
    }

    public void onFail(String message, int code) {
    }
}
