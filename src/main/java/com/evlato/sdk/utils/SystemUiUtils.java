/*
 * Helpers for window system UI. setImmersiveMode hides the status and navigation bars with sticky
 * immersive flags and puts them back whenever the fullscreen flag is cleared. hasNavigationBar
 * asks the hidden window manager service through reflection and reports false on any failure.
 */
package com.evlato.sdk.utils;

import android.util.Log;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Method;

public class SystemUiUtils {

    /**
     * 隐藏系统状态，进入沉浸模式
     */
    public static void setImmersiveMode(Window window) {
        if (window != null) {
            View decorView = window.getDecorView();
            // The LAYOUT flags lay content out behind the bars so that it does not shift when they
            // hide or show.
            final int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |// hide status bar
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |  //隐藏虚拟按键(导航栏)
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY; //防止系统栏随着用户交互而重新出现后自动再次隐藏
            decorView.setSystemUiVisibility(flags);
            // Setting this listener replaces any earlier visibility listener on the decor view.
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // The flags are reapplied only when the fullscreen bit has been cleared,
                    // meaning the bars became visible.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(flags);
                    }
                }
            });
        }
    }

    public static boolean hasNavigationBar() {
        boolean hasNavigationBar = false;
        try {
            Class c = Class.forName("android.view.WindowManagerGlobal");
            Method windowManagerGlobal = c.getDeclaredMethod("getWindowManagerService");
            windowManagerGlobal.setAccessible(true);
            // getWindowManagerService is static, so the receiver is null.
            Object windowManagerService = windowManagerGlobal.invoke(null);
            Method hasNavigationBarMethod = windowManagerService.getClass().getDeclaredMethod("hasNavigationBar");
            hasNavigationBarMethod.setAccessible(true);
            hasNavigationBar = (Boolean) hasNavigationBarMethod.invoke(windowManagerService);
        } catch (Exception exception) {
            // Only the exception's cause is logged, and the method then returns false.
            Log.i("LogUtils", "class Exception : " + exception.getCause());
        }
        return hasNavigationBar;
    }
}
