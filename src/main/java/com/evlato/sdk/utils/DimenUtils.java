package com.evlato.sdk.utils;

import android.content.Context;

/**
 * dp to px, rounded to the nearest pixel. dip2px and dp2px are the same conversion.
 */
public class DimenUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
