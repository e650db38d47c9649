package com.quanorix.firebaselib.util;

import android.content.Context;

/**
 * The sign-in preferences, in the file Constant.load.
 */
public class SharedPreferencesUtils {

    public static void putSpInt(Context context, String key, int value) {
        context.getSharedPreferences(Constant.load, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    // -1 when nothing is stored.
    public static int getSpInt(Context context, String key) {
        return context.getSharedPreferences(Constant.load, Context.MODE_PRIVATE).getInt(key, -1);
    }
}
