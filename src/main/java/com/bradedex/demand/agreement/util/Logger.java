package com.bradedex.demand.agreement.util;

import android.util.Log;

/**
 * The agreement module's log, written only when the build asks for debug.
 */
public class Logger {
    private static boolean sDebug;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void e(String tag, String msg) {
        if (sDebug) {
            Log.e(tag, msg);
        }
    }
}
