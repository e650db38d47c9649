package com.fennotec.sdk.api;

import com.braletor.lib_billing.common.util.NetworkCallback;

/**
 * onSuccess(String) and onFail(String msg, int code): the app's one network callback.
 */
public interface Callback extends NetworkCallback {
}
