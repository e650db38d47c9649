/*
 * Callbacks for a payment's four outcomes, each given a code and a message.
 */
package com.evlato.sdk;

public interface PayListener {
    void onSuccess(int code, String message);

    void onFail(int code, String message);

    void onCancel(int code, String message);

    void onProcessing(int code, String message);
}
