/*
 * Callbacks for the outcome of an order creation, each given a code and a message.
 */
package com.evlato.sdk;

public interface CreateOrderListener {
    void onSuccess(int code, String message);

    void onFail(int code, String message);
}
