/*
 * Writes debug and info messages to the Android log, all under the fixed tag "LogUtils".
 */
package com.evlato.sdk.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
