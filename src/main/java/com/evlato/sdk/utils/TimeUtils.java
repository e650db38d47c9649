/*
 * Time helpers: a dash-separated local 24-hour timestamp down to milliseconds, the current Unix
 * time in whole seconds, and an interval check that shares one static timestamp across all
 * callers.
 */
package com.evlato.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    public static Calendar calendar = Calendar.getInstance();

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.getDefault());

    // 获取当前日期和时间
    public static String getCurrentTimeString() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.getDefault());
        return dateFormat.format(new Date());
    }

    // 获取当前秒数时间
    public static long currentTimeSeconds(){
        long currentMillis = System.currentTimeMillis();
        // Integer division truncates, so 1,699,999 ms gives 1699 s.
        return currentMillis / 1000;
    }

    private static long lastCheckTime = 0;

    // 是否在指定的时间间隔之内
    public static boolean isWithinInterval(long intervalMillis) {
        long currentTime = System.currentTimeMillis(); // 获取当前时间，单位为毫秒
        // Every call moves lastCheckTime, so with a 1000 ms interval, calls every 900 ms keep
        // returning true; the first call compares against 0.
        boolean withinInterval = (currentTime - lastCheckTime) < intervalMillis; // 判断是否在指定的间隔内
        lastCheckTime = currentTime; // 更新上一次检查的时间
        return withinInterval;
    }

}
