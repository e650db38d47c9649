/*
 * Writes info messages to the Android log under the tag "LogUtils".
 */
package com.fennotec.sdk.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
