/*
 * init records whether the app is built debuggable; before init runs, isDebug returns false by
 * default.
 */
package com.braletor.engine_common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class LogConfig {
    private static boolean sDebug;

    public static void init(Context context) {
        sDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebug() {
        return sDebug;
    }
}
