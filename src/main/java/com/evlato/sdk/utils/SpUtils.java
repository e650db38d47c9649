/*
 * Reads and writes single values in one private SharedPreferences file named by
 * SdkConstants.SP_NAME, opening it from the passed context on each call. Each getter returns a
 * fixed default when the key is absent: an empty string, false, 0 or -9999.
 */
package com.evlato.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evlato.sdk.config.SdkConstants;

public class SpUtils {

    public static void putString(Context context, String key, String value){
        SharedPreferences sp = context.getSharedPreferences(SdkConstants.SP_NAME, Context.MODE_PRIVATE);
        // apply updates memory at once and writes to disk in the background, unlike the other
        // setters, which commit synchronously on the calling thread.
        sp.edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key){
        SharedPreferences sp = context.getSharedPreferences(SdkConstants.SP_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    /**
     * 保存一个boolean
     */
    public static void putBoolean(Context context, String key, boolean value){
        SharedPreferences sp = context.getSharedPreferences(SdkConstants.SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key){
        SharedPreferences sp = context.getSharedPreferences(SdkConstants.SP_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    public static void putLong(Context context, String key, Long value){
        SharedPreferences sp = context.getSharedPreferences(SdkConstants.SP_NAME, Context.MODE_PRIVATE);
        // The boxed value is unboxed here, so a null Long throws NullPointerException.
        sp.edit().putLong(key, value).commit();
    }

    public static Long getLong(Context context, String key){
        SharedPreferences sp = context.getSharedPreferences(SdkConstants.SP_NAME, Context.MODE_PRIVATE);
        return sp.getLong(key, 0L);
    }


    public static void putInt(Context context, String key, int value){
        SharedPreferences sp = context.getSharedPreferences(SdkConstants.SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key){
        SharedPreferences sp = context.getSharedPreferences(SdkConstants.SP_NAME, Context.MODE_PRIVATE);
        // -9999 marks a missing key, so a stored -9999 can't be told apart from absence.
        return sp.getInt(key, -9999);
    }

}
