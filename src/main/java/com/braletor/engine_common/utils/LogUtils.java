package com.braletor.engine_common.utils;

import android.util.Log;

/**
 * The app's log. d() writes only in a debuggable build (LogConfig).
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void d(String msg) {
        if (LogConfig.isDebug()) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
