/*
 * Reads and writes typed values in two private SharedPreferences files, named by
 * StringUtils.Share_Name and StringUtils.Exit_SP. Each getter supplies its own default for a
 * missing key. Writers differ: putSpString uses apply, which writes to disk asynchronously, while
 * the others use commit, which writes synchronously on the calling thread.
 */
package com.fennotec.sdk.utils;

import android.content.Context;

public class SharedPreferencesUtils {
    public static void putSpString(Context context, String key, String value) {
        context.getSharedPreferences(StringUtils.Share_Name,
                Context.MODE_PRIVATE).edit().putString(key, value)
                .apply();

    }

    /**
     * A missing key returns "".
     */
    public static String getSpString(Context context, String key) {

        context.getSharedPreferences(StringUtils.Share_Name,
                Context.MODE_PRIVATE).getString(key, "");
        return context.getSharedPreferences(StringUtils.Share_Name,
                Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * A missing key returns "{}", so callers parsing the result as JSON get an empty object rather
     * than an error.
     */
    public static String getSpStrings(Context context, String key) {

        return context.getSharedPreferences(StringUtils.Share_Name,
                Context.MODE_PRIVATE).getString(key, StringUtils.kuohao);
    }

    public static void putSpBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(StringUtils.Share_Name,
                Context.MODE_PRIVATE).edit().putBoolean(key, value)
                .commit();

    }

    /**
     * A missing key returns false.
     */
    public static boolean getSpBoolean(Context context, String key) {
        return context.getSharedPreferences(StringUtils.Share_Name,
                Context.MODE_PRIVATE).getBoolean(key,
                false);
    }
    /**
     * The Long is unboxed, so passing null throws NullPointerException.
     */
    public static void putSpLong(Context context, String key, Long value) {
        context.getSharedPreferences(StringUtils.Share_Name,
                Context.MODE_PRIVATE).edit().putLong(key, value)
                .commit();

    }

    /**
     * A missing key returns 0.
     */
    public static Long getSpLong(Context context, String key) {

        return context.getSharedPreferences(StringUtils.Share_Name,
                Context.MODE_PRIVATE).getLong(key,
                0);
    }
    public static void putSpInt(Context context, String key, int value) {
        context.getSharedPreferences(StringUtils.Share_Name,
                Context.MODE_PRIVATE).edit().putInt(key, value)
                .commit();

    }

    /**
     * -9999 is returned for a missing key.
     */
    public static int getSpInt(Context context, String key) {

        return context.getSharedPreferences(StringUtils.Share_Name,
                Context.MODE_PRIVATE).getInt(key,
                -9999);
    }

    /**
     * Any negative stored value, including the -9999 returned for a missing key, becomes 100. For
     * example, stored 80 gives 80, 0 gives 0, and a missing key gives 100.
     */
    public static int getSpCcale(Context context, String key) {

        return getSpInt(context, key) < 0? 100 : getSpInt(context, key);
    }


    /**
     * Exit responses go to their own file, apart from the values kept under Share_Name.
     */
    public static void putExitResponse(Context context, String key, String value) {
        context.getSharedPreferences(StringUtils.Exit_SP,
                Context.MODE_PRIVATE).edit().putString(key, value)
                .commit();

    }

    public static String getExitResponse(Context context, String key) {
        return  context.getSharedPreferences(StringUtils.Exit_SP,
                Context.MODE_PRIVATE).getString(key,"");
    }



}
