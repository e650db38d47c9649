/*
 * A lazily created singleton whose enqueue unwraps this package's Request and hands it, with the
 * Callback, to the billing library's NetWorkTools singleton. Callback extends that library's
 * NetworkCallback, so it is passed on as it is.
 */
package com.fennotec.sdk.utils;

import android.content.Context;

import com.fennotec.sdk.api.Callback;
import com.fennotec.sdk.api.Request;

/**
 * The pay SDK's requests, sent by the app's one HTTP client.
 */
public class NetWorkTools {
    private static NetWorkTools sInstance;
    private final Context mContext;

    private NetWorkTools(Context context) {
        // Keeps the application context, whatever context the first getSingleCase call passes in.
        mContext = context.getApplicationContext();
    }

    public static synchronized NetWorkTools getSingleCase(Context context) {
        if (sInstance == null) {
            sInstance = new NetWorkTools(context);
        }
        return sInstance;
    }

    public void enqueue(Request request, Callback callback) {
        com.braletor.lib_billing.common.util.NetWorkTools.getSingleCase(mContext).enqueue(request.request, callback);
    }
}
