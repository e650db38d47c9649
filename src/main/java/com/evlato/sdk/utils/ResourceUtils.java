/*
 * Resolves resources by name at runtime through Resources.getIdentifier, looking them up in the
 * given context's own package. The two drawable helpers catch lookup failures, log them and return
 * null, while the id helpers return whatever getIdentifier gives.
 */
package com.evlato.sdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.evlato.sdk.context.ContextHolder;

public class ResourceUtils {

    public static Drawable getDrawable(Context context, String name) {
        {
            String pkgName = context.getPackageName();
            if ("chinalogin".equals("foreignlogin")) {
                context = ContextHolder.getContext();
                pkgName = "com.evlato.sdk";
            }
            try {
                // getIdentifier returns 0 for an unknown name and getDrawable(0) throws, so a
                // missing drawable lands in the catch and yields null.
                return context.getResources().getDrawable(context.getResources().getIdentifier(name, "drawable", pkgName));
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("LogUtils", "drawable:" + name + "not found");
                return null;
            }
        }
    }

    // 获取drawable
    public static Drawable getDrawableSafe(Context context, String name) {
        Drawable drawable = null;
        String pkgName = context.getPackageName();
        try {
            // Same lookup as getDrawable; a missing name throws here, so drawable keeps its null
            // and is returned after logging.
            drawable = context.getResources().getDrawable(context.getResources().getIdentifier(name, "drawable", pkgName));
            if (drawable == null){
                if ("chinalogin".equals("foreignlogin")) {
                    Context sdkContext = ContextHolder.getContext();
                    pkgName = "com.evlato.sdk";
                    return sdkContext.getResources().getDrawable(sdkContext.getResources().getIdentifier(name, "drawable", pkgName));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogUtils", "drawable:" + name + "not found");
        }
        return drawable;

    }

    public static int getStyleId(Context context, String name) {
        // Returns 0 when no style of that name exists in the context's package, so callers need to
        // check before using the id.
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    /**
     * Looks up view ids under the same rule of 0 for a missing name.
     */
    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

}
