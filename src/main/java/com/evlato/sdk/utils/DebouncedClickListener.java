/*
 * Filters clicks for subclasses: onDebouncedClick runs only if at least 500 ms have passed since
 * the last accepted click on any instance, because lastClickTime is static.
 */
package com.evlato.sdk.utils;

import android.util.Log;
import android.view.View;

// 防抖动点击事件监听器，只有在间隔不小于500ms时才会触发事件（上次点击时间为所有实例共享）
public abstract class DebouncedClickListener implements View.OnClickListener {

    private static long lastClickTime;
    private long minClickInterval = 500L;

    @Override
    public void onClick(View v) {
        Log.i("LogUtils", "onClick: >>");

        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= minClickInterval) {
            // Only accepted clicks move the mark, so clicks at 1000, 1300 and 1600 ms fire at 1000
            // and 1600.
            lastClickTime = currentTime;
            onDebouncedClick(v);
        }
    }

    protected abstract void onDebouncedClick(View v);

}
