package com.evlato.sdk.utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtils {

    // No font ships with the SDK, so the screens use the system's default.
    public static Typeface getTypeface(Context context) {
        return Typeface.DEFAULT;
    }
}
