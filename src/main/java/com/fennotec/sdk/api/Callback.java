package com.fennotec.sdk.api;

public interface Callback {
    void onSuccess(String response);

    void onFail(String msg, int code);
}
