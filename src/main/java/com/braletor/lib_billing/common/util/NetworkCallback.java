/*
 * Callback for a request's outcome: the response text, or a failure message with a code.
 */
package com.braletor.lib_billing.common.util;

public interface NetworkCallback {
    void onSuccess(String response);

    void onFail(String msg, int code);
}
