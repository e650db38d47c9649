/*
 * Tells whether the calling process is the app's main process by finding its own pid among the
 * running app processes and comparing that process name with the package name.
 */
package com.evlato.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;

public class ProcessUtils {
    // 是否为主进程
    public static boolean isMainProcess(Context context) {
        String processName = "";
        int myPid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == myPid) {
                processName = appProcess.processName;
                break;
            }
        }
        // If no entry matches the pid, the result is false.
        if (processName.equals(context.getPackageName()))
            return true;
        else
            return false;
    }
}
