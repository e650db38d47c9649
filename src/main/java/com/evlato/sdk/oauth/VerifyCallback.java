/*
 * Callback with two methods: one for a result string, one for an error code and message.
 */
package com.evlato.sdk.oauth;

public interface VerifyCallback {
        public void onSuccess(String result);

        public void onFail(int errorCode, String errMsg);
    }
