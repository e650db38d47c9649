/*
 * A lazily created singleton that hands order and verification requests, with their callbacks, to
 * the NetWorkTools singleton's enqueue. Both methods take the same path.
 */
package com.fennotec.sdk.api;

import android.content.Context;

import com.fennotec.sdk.utils.NetWorkTools;

public class ApiImpl {
    private static ApiImpl sInstance;
    private final Context mContext;

    private ApiImpl(Context context) {
        mContext = context;
    }

    public static synchronized ApiImpl getInstance(Context context) {
        if (sInstance == null) {
            // Keeps the application context, so the first caller's Activity is not held; contexts
            // passed by later callers are ignored.
            sInstance = new ApiImpl(context.getApplicationContext());
        }
        return sInstance;
    }

    public void onOrder(Request request, Callback callback) {
        NetWorkTools.getSingleCase(mContext).enqueue(request, callback);
    }

    public void googlePayVerify(Request request, Callback callback) {
        NetWorkTools.getSingleCase(mContext).enqueue(request, callback);
    }
}
