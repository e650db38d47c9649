/*
 * Gathers screen size and notch (display cutout) data and returns it as a JSON string. On API 28
 * and up, applyNotchInsets must first run on an activity so that saveNotchRects can store the
 * cutout's bounding rects in notchRects, polling every 100 ms while insets are missing;
 * getNotchInfo then reads the first rect. Below API 28, getNotchInfo picks a per-brand probe by
 * Build.BRAND, using reflection on vendor classes, system properties, system features or platform
 * resources. The serialized result is kept in notchInfoJson. getScreenWidth and getScreenHeight
 * read the real display size of TrackSDK's current activity through reflection.
 */
package com.evlato.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.model.device.screen.NotchInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class NotchUtils {
    /**
     * Holds the JSON from the most recent getNotchInfo call; it is overwritten on each call and
     * logged at the start of the next one.
     */
    private static String notchInfoJson = "";
    /**
     * Counts delayed retries in saveNotchRects and is never reset. Retries are scheduled while it
     * is at most 2400, so at 100 ms each the polling stops after about 240 s. A window whose
     * insets report no cutout keeps polling until that limit.
     */
    private static int notchCheckCount = 1;
    /**
     * Bounding rects captured by saveNotchRects. It stays null until a non-empty list arrives, and
     * it is replaced but never cleared.
     */
    private static List<Rect> notchRects;

    public static String getNotchInfo(Context context) {
        Log.i("LogUtils", "get notch in " + notchInfoJson);
        NotchInfo notchInfo = createBaseNotchInfo(context);
        notchInfo.setBrand(getBrand());

        // On API 28 and up the answer depends on applyNotchInsets having already captured rects;
        // if it is called before that, it reports no notch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Log.i("LogUtils", "get notch officially >= P");
            if (hasNotchRect()) {
                notchInfo.setHasNotch(true);
                // Width and height come from the first rect and are swapped by orientation in
                // getNotchSize.
                int[] size = getNotchSize();
                notchInfo.setNotchWidth(size[0]);
                notchInfo.setNotchHeight(size[1]);
                notchInfo.official = true;
                // Only the official path copies the raw rects into the result.
                notchInfo.rects = NotchInfo.convertRects(notchRects);
            } else {
                notchInfo.setHasNotch(false);
            }
        } else {
            Log.i("LogUtils", "get notch from firm < P");
            // The brand is matched as an exact, case-sensitive string, so any other spelling falls
            // to the default case.
            switch (getBrand()) {
                case "HUAWEI":
                case "HONOR":
                    Log.i("LogUtils", "get notch from HUAWEI");
                    notchInfo.setBrand(getBrand());
                    if (hasHuaweiNotch(context)) {
                        // If the vendor call fails, this stays {0,0} even though hasNotch is set.
                        int[] size = getHuaweiNotchSize(context);
                        notchInfo.setHasNotch(true);
                        notchInfo.setNotchWidth(size[0]);
                        notchInfo.setNotchHeight(size[1]);
                    } else {
                        notchInfo.setHasNotch(false);
                    }
                    break;
                case "OPPO":
                    Log.i("LogUtils", "get notch from OPPO");
                    notchInfo.setBrand("OPPO");
                    if (hasOppoNotch(context)) {
                        int[] size = getOppoNotchSize();
                        notchInfo.setHasNotch(true);
                        notchInfo.setNotchWidth(size[0]);
                        notchInfo.setNotchHeight(size[1]);
                    } else {
                        notchInfo.setHasNotch(false);
                    }
                    break;
                case "vivo":
                    Log.i("LogUtils", "get notch from VIVO");
                    notchInfo.setBrand("vivo");
                    if (isVivoNotch(context)) {
                        notchInfo.setHasNotch(true);
                        // A fixed 100 by 27 dp size is converted to pixels rather than queried
                        // from the device.
                        notchInfo.setNotchWidth(DimenUtils.dp2px(context, 100.0F));
                        notchInfo.setNotchHeight(DimenUtils.dp2px(context, 27.0F));
                    } else {
                        notchInfo.setHasNotch(false);
                    }
                    if (isVivoRoundedCorner(context)) {
                    }
                    break;
                case "Xiaomi":
                    Log.i("LogUtils", "get notch from XIAOMI");
                    notchInfo.setBrand("Xiaomi");
                    if (isXiaomiNotch(context)) {
                        int[] size = getXiaomiNotchSize(context);
                        notchInfo.setHasNotch(true);
                        notchInfo.setNotchWidth(size[0]);
                        notchInfo.setNotchHeight(size[1]);
                    } else {
                        notchInfo.setHasNotch(false);
                    }
                    break;
                case "Lenovo":
                    Log.i("LogUtils", "get notch from LENOVO");
                    notchInfo.setBrand("Lenovo");
                    if (isLenovoNotch(context)) {
                        // Notch width and height are read as plain integer resources and used as
                        // given, with no unit conversion.
                        int widthId = context.getResources().getIdentifier("notch_w", "integer", "android");
                        int heightId = context.getResources().getIdentifier("notch_h", "integer", "android");
                        int w = context.getResources().getInteger(widthId);
                        int h = context.getResources().getInteger(heightId);
                        notchInfo.setHasNotch(true);
                        notchInfo.setNotchWidth(w);
                        notchInfo.setNotchHeight(h);
                    } else {
                        notchInfo.setHasNotch(false);
                    }
                    break;
                // hasNotch is left at NotchInfo's default here.
                default:
                    notchInfo.setBrand(getBrand());
                    Log.i("LogUtils", "此手机版本暂无法返回刘海屏参数...");
                    break;
            }
        }

        //        check basic notch info
        if (notchInfo != null) {
            // notchInfo is serialized with GsonProvider's Gson, and that string becomes both the
            // cache and the return value.
            String phoneNotchInfoStr = GsonProvider.getGson().toJson(notchInfo, NotchInfo.class);
            Log.i("LogUtils", "phoneNotchInfoStr：" + phoneNotchInfoStr);
            notchInfoJson = phoneNotchInfoStr;
        }
        return notchInfoJson;
    }

    /**
     * Width is read from the given context's resources and height from the application context's;
     * both are in pixels.
     */
    public static NotchInfo createBaseNotchInfo(Context context) {
        NotchInfo notchInfo = new NotchInfo();
        notchInfo.setScreenWidth(context.getResources().getDisplayMetrics().widthPixels);
        notchInfo.setScreenHeight(context.getApplicationContext().getResources().getDisplayMetrics().heightPixels);

        return notchInfo;
    }

    /**
     * Reflection handles are cached after the first successful lookup in getRealDisplayMetrics.
     */
    private static Class<?> displayClass = null;
    private static Method getRealMetricsMethod = null;

    /**
     * Fills the metrics with the full display size through Display.getRealMetrics; if reflection
     * fails, the object is returned as created, without real values.
     */
    private static DisplayMetrics getRealDisplayMetrics(Activity activity) {
        DisplayMetrics dismv = new DisplayMetrics();
        Display dis = activity.getWindowManager().getDefaultDisplay();
        try {
            if (displayClass == null) {
                displayClass = Class.forName("android.view.Display");
            }
            if (getRealMetricsMethod == null) {
                getRealMetricsMethod = displayClass.getMethod("getRealMetrics", new Class[]{DisplayMetrics.class});
            }
            getRealMetricsMethod.invoke(dis, new Object[]{dismv});
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e2) {
            e2.printStackTrace();
        } catch (ClassNotFoundException e3) {
            e3.printStackTrace();
        } catch (NoSuchMethodException e4) {
            e4.printStackTrace();
        }
        return dismv;
    }


    public static int getScreenHeight() {
        // Relies on TrackSDK.sCurrentActivity holding the current activity when this is called.
        return getRealDisplayMetrics(TrackSDK.sCurrentActivity.get()).heightPixels;
    }

    public static int getScreenWidth() {
        return getRealDisplayMetrics(TrackSDK.sCurrentActivity.get()).widthPixels;
    }

    /**
     * Loads the vendor utility class through the app's class loader and calls its static
     * hasNotchInScreen method; any failure gives false.
     */
    public static boolean hasHuaweiNotch(Context context) {
        boolean result = false;
        try {
            ClassLoader cl = context.getApplicationContext().getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            result = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns {width, height} from the vendor's getNotchSize, or {0,0} when reflection fails.
     */
    public static int[] getHuaweiNotchSize(Context context) {
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getApplicationContext().getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("LogUtils", "getHwNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("LogUtils", "getHwNotchSize NoSuchMethodException");
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("LogUtils", "getHwNotchSize Exception");
            e.printStackTrace();
        } catch (Throwable t) {
        }
        return ret;
    }

    public static boolean hasOppoNotch(Context context) {
        // Only checks whether the system feature is declared; it gives no size.
        boolean result = context.getApplicationContext().getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        Log.i("LogUtils", "get notch oppo " + result);
        return result;
    }

    /**
     * Splits the property on commas or colons and keeps the non-empty numbers. For "10,0:110,80"
     * that gives [10,0,110,80], so the width is 110-10=100 and the height is 80-0=80. An empty
     * property skips every part and yields {0,0}.
     */
    public static int[] getOppoNotchSize() {
        String screen = getSystemProperty("ro.oppo.screen.heteromorphism");
        int[] value = new int[4];
        int index = 0;
        for (String data : screen.split(",|:")) {
            if (!data.equalsIgnoreCase("")) {
                value[index] = Integer.parseInt(data);
                index++;
            }
        }
        int[] ret = new int[]{0, 0};
        ret[0] = value[2] - value[0];
        ret[1] = value[3] - value[1];
        return ret;
    }

    /**
     * Reads a hidden platform system property through reflection; every caught failure is logged
     * and gives "".
     */
    public static String getSystemProperty(String name) {
        String value = "";
        try {
            Class<?> contextClass = Class.forName("android.os.SystemProperties");
            value = (String) contextClass.getMethod("get", new Class[]{String.class}).invoke(contextClass.newInstance(), new Object[]{name});
        } catch (ClassNotFoundException e) {
            Log.e("LogUtils", "OppoProperties.get Exception:" + e);
        } catch (NoSuchMethodException e2) {
            Log.e("LogUtils", "OppoProperties.get Exception:" + e2);
        } catch (InstantiationException e3) {
            Log.e("LogUtils", "OppoProperties.get Exception:" + e3);
        } catch (IllegalAccessException e4) {
            Log.e("LogUtils", "OppoProperties.get Exception:" + e4);
        } catch (IllegalArgumentException e5) {
            Log.e("LogUtils", "OppoProperties.get Exception:" + e5);
        } catch (InvocationTargetException e6) {
            Log.e("LogUtils", "OppoProperties.get Exception:" + e6);
        }
        return value;
    }

    /**
     * Returns FtFeature.isFeatureSupport(32) from the vendor class, or false when the class or the
     * method cannot be used.
     */
    public static boolean isVivoNotch(Context context) {
        boolean result = false;
        try {
            ClassLoader cl = context.getApplicationContext().getClassLoader();
            Class ftFeature = cl.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", new Class[]{Integer.TYPE});
            result = (Boolean) get.invoke(ftFeature, new Object[]{32});
        } catch (ClassNotFoundException e) {
            Log.e("LogUtils", "isVivoHasNotch ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("LogUtils", "isVivoHasNotch NoSuchMethodException");
        } catch (Exception e) {
            Log.e("LogUtils", "isVivoHasNotch Exception");
        } catch (Throwable t) {
        }
        return result;
    }

    /**
     * Same probe as isVivoNotch, but with feature value 8.
     */
    public static boolean isVivoRoundedCorner(Context context) {
        boolean result = false;
        try {
            ClassLoader cl = context.getApplicationContext().getClassLoader();
            Class ftFeature = cl.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", new Class[]{Integer.TYPE});
            result = (Boolean) get.invoke(ftFeature, new Object[]{8});
        } catch (ClassNotFoundException e) {
            Log.e("LogUtils", "isVivoHasNotch ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("LogUtils", "isVivoHasNotch NoSuchMethodException");
        } catch (Exception e) {
            Log.e("LogUtils", "isVivoHasNotch Exception");
        } catch (Throwable t) {
        }
        return result;
    }

    /**
     * Only API 26 to 27 are checked; on every other version this returns false. An integer system
     * property read with default 0 counts as a notch only when it equals 1.
     */
    public static boolean isXiaomiNotch(Context context) {
        boolean isNotch = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            try {
                int result = (int) ReflectUtils.invokeMethod(Class.forName("android.os.SystemProperties"), null, "getInt", new Class[]{String.class, int.class}, "ro.miui.notch", 0);
                isNotch = (result == 1) ? true : false;
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("LogUtils", "isXiaomiHasNotch fail: " + e);
            }
        }
        return isNotch;
    }

    /**
     * Prefers the platform's notch dimen resources and falls back to the per-model tables when a
     * resource id is 0. Below API 26 it returns {0,0}.
     */
    public static int[] getXiaomiNotchSize(Context context) {
        int[] ret = new int[]{0, 0};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                int heightId = context.getResources().getIdentifier("notch_height", "dimen", "android");
                if (heightId > 0) {
                    ret[1] = context.getResources().getDimensionPixelSize(heightId);
                } else {
                    ret[1] = getXiaomiNotchHeight();
                }
                int widthId = context.getResources().getIdentifier("notch_width", "dimen", "android");
                if (widthId > 0) {
                    ret[0] = context.getResources().getDimensionPixelSize(widthId);
                } else {
                    ret[0] = getXiaomiNotchWidth();
                }
            } else {
                ret[0] = getXiaomiNotchWidth();
                ret[1] = getXiaomiNotchHeight();
            }
        }
        return ret;
    }

    /**
     * Looks up the height in pixels by model after removing spaces and upper-casing, so "x 1 y"
     * becomes "X1Y". Unlisted models give 0.
     */
    static int getXiaomiNotchHeight() {
        int notchHeight = 0;
        Log.i("LogUtils", "xiaomi get height,MODEL:" + Build.MODEL);
        switch (Build.MODEL.replaceAll(" ", "").toUpperCase()) {
            case "MI8":
                notchHeight = 89;
                break;
            case "MI8SE":
                notchHeight = 85;
                break;
            case "MI8EXPLOREREDITION":
                notchHeight = 89;
                break;
            case "POCOF1":
                notchHeight = 86;
                break;
            case "REDMI6PRO":
                notchHeight = 89;
                break;
            case "MI8LITE":
                notchHeight = 82;
                break;
            case "MI8UD":
                notchHeight = 89;
                break;
        }
        return notchHeight;
    }

    /**
     * Width table keyed the same way as getXiaomiNotchHeight; unlisted models give 0.
     */
    static int getXiaomiNotchWidth() {
        int notchWidth = 0;
        Log.i("LogUtils", "xiaomi get width,MODEL:" + Build.MODEL);
        switch (Build.MODEL.replaceAll(" ", "").toUpperCase()) {
            case "MI8":
                notchWidth = 560;
                break;
            case "MI8SE":
                notchWidth = 540;
                break;
            case "MI8EXPLOREREDITION":
                notchWidth = 560;
                break;
            case "POCOF1":
                notchWidth = 588;
                break;
            case "REDMI6PRO":
                notchWidth = 352;
                break;
            case "MI8LITE":
                notchWidth = 296;
                break;
            case "MI8UD":
                notchWidth = 560;
                break;
        }
        return notchWidth;
    }

    /**
     * Only API 26 to 27 are checked; a platform boolean resource decides, and any exception gives
     * false.
     */
    private static boolean isLenovoNotch(Context context) {
        boolean isNotch = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            try {
                int resourceId = context.getResources().getIdentifier("config_screen_has_notch", "bool", "android");
                isNotch = context.getResources().getBoolean(resourceId);
                Log.i("LogUtils", "isLenovoHasNotch isNotch: " + isNotch);
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("LogUtils", "isLenovoHasNotch fail: " + e);
            }
        }
        return isNotch;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Must be called with the activity on API 28 and up before getNotchInfo can report a cutout.
     * When the decor view has no insets yet, the read is posted to run later on the view.
     */
    public static void applyNotchInsets(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Log.i("LogUtils", "notch oncreate");
            Window window = activity.getWindow();
            if (null != window) {
                Log.i("LogUtils", "notch window " + window);
                View decorView = window.getDecorView();
                if (null != decorView) {
                    Log.i("LogUtils", "notch decor:" + decorView);
                    WindowInsets insets = decorView.getRootWindowInsets();
                    if (null != insets) {
                        Log.i("LogUtils", "notch insets: " + insets);
                        saveNotchRects(decorView, insets);
                    } else {
                        Log.i("LogUtils", "notch post");
                        decorView.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("LogUtils", "notch insets: " + decorView.getRootWindowInsets());
                                // Insets may still be null here, in which case saveNotchRects
                                // starts its delayed polling.
                                saveNotchRects(decorView, decorView.getRootWindowInsets());
                            }
                        });
                    }
                }
            }
        }
    }

    private static void saveNotchRects(View decorView, WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Rects are stored only when insets and a cutout are present; otherwise the method
            // retries until the counter limit.
            if (insets != null && insets.getDisplayCutout() != null) {
                DisplayCutout cutout = insets.getDisplayCutout();
                Log.i("LogUtils", "notch display:" + cutout);
                if (cutout != null) {
                    List<Rect> rectList = cutout.getBoundingRects();
                    Log.i("LogUtils", "notch rectlist:" + rectList);
                    if (rectList != null && !rectList.isEmpty()) {
                        notchRects = rectList;
                        Log.i("LogUtils", "get notch :" + notchRects);
                    }
                }
            } else if (notchCheckCount <= 2400) {
                // Logs only on the first attempt and then every 60th, which is roughly every 6 s.
                if ((notchCheckCount == 1) || (notchCheckCount % 60 == 0)) {
                    Log.i("LogUtils", "saveNotchRect post");
                }
                // Each retry runs on the main looper after 100 ms and raises the counter before
                // checking again.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notchCheckCount++;
                        saveNotchRects(decorView, decorView.getRootWindowInsets());
                    }
                }, 100);
            }
        }
    }

    /**
     * Only the first rect is checked; a rect with zero height or zero width counts as no notch.
     */
    private static boolean hasNotchRect() {
        boolean hasNotch = false;
        if (notchRects != null && notchRects.size() != 0) {
            Rect rect = notchRects.get(0);
            hasNotch = rect.bottom != rect.top && rect.left != rect.right;
        }
        return hasNotch;
    }

    /**
     * Returns {width, height} from the first rect. When DeviceUtils.getOrientation() returns 1 the
     * axes swap: for a rect with left 400, top 0, right 680 and bottom 80, orientation 1 gives
     * {80, 280} and any other value gives {280, 80}. It returns {0,0} when there are no rects.
     */
    private static int[] getNotchSize() {
        int[] nValue = new int[2];
        if (notchRects != null && notchRects.size() != 0) {
            int orientation = DeviceUtils.getOrientation();
            Rect rect = notchRects.get(0);
            if (orientation == 1) {
                nValue[0] = rect.bottom - rect.top;
                nValue[1] = rect.right - rect.left;
            } else {
                nValue[1] = rect.bottom - rect.top;
                nValue[0] = rect.right - rect.left;
            }
        } else {
            nValue[0] = 0;
            nValue[1] = 0;
        }
        return nValue;
    }
}
