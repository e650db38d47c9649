/*
 * One shared instance forwards each request to NetworkManager and adapts its callback to the
 * plug-in's NetworkCallback.
 */
package com.braletor.lib_billing.common.util;

import android.content.Context;

import com.evlato.sdk.network.NetworkManager;

/**
 * The billing plug-in's requests, sent by the app's one HTTP client, NetworkManager; results come
 * on the main thread.
 */
public class NetWorkTools {
    private static NetWorkTools sInstance;
    private final Context mContext;

    private NetWorkTools(Context context) {
        // The application context, so the shared instance holds no activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later arguments are ignored.
     */
    public static synchronized NetWorkTools getSingleCase(Context context) {
        if (sInstance == null) {
            sInstance = new NetWorkTools(context);
        }
        return sInstance;
    }

    public void enqueue(Request request, NetworkCallback callback) {
        // The plug-in's Request wraps the SDK's, and its request field is what gets sent.
        enqueue(request.request, callback);
    }

    public void enqueue(com.evlato.sdk.network.Request request, final NetworkCallback callback) {
        NetworkManager.getInstance(mContext).sendRequest(request, new com.evlato.sdk.network.NetworkCallback() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(String message, int code) {
                // Message and code are passed on in the same order.
                callback.onFail(message, code);
            }
        });
    }
}
