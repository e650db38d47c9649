/*
 * Checks passwords, e-mail addresses and web URLs, and shortens long display names to twelve
 * characters followed by "...".
 */
package com.evlato.sdk.utils;

import android.text.TextUtils;
import android.util.Patterns;

public class NameFormatter {
    // A display name longer than this is shortened to its first MAX_NAME_LENGTH characters and "...".
    private static final int MAX_NAME_LENGTH = 12;

    // Letters and digits, 6 to 15 of them.
    public static boolean isValidPassword(String password) {
        return password != null && password.matches("[A-Za-z0-9]{6,15}");
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches()
                && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static boolean needsFormat(String name) {
        return name != null && name.length() > MAX_NAME_LENGTH;
    }

    public static String format(String name) {
        // Throws StringIndexOutOfBoundsException for names shorter than 12 characters, which is
        // why formatName calls it only after needsFormat. Example: a 14-character name keeps its
        // first 12 characters and gains "...", 15 characters in all.
        return name.substring(0, MAX_NAME_LENGTH) + "...";
    }

    public static String formatName(String name) {
        return needsFormat(name) ? format(name) : name;
    }
}
