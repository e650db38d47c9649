package com.evlato.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.evlato.sdk.event.EventReporter;
import com.evlato.sdk.event.EventStore;

import java.lang.ref.WeakReference;

/**
 * The SDK's hub.
 */
public class TrackSDK {
    public static Context mHostContext;
    public static WeakReference<Activity> sCurrentActivity = new WeakReference<>(null);
    private static Handler mHandler;

    /**
     * Keeps the host context and Initialization's handler, and starts the event pipeline: events
     * left from an earlier run go out now.
     */
    public static void init(Context context, Handler handler) {
        mHostContext = context;
        mHandler = handler;
        EventReporter.getInstance(new EventStore(context, handler));
        EventReporter.postAppUseTime(context);
        EventReporter.postSpCustomizeEvent();
    }

    public static void accountAuthEnd() {
        EventReporter.markAuthEnd();
    }

    public static Context getHostContext() {
        return mHostContext;
    }

    /**
     * Sends an app-wide broadcast with the given action and extras, within this app's package.
     */
    public static void postBroadcast(String action, Bundle extras) {
        Intent intent = new Intent(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.setPackage(mHostContext.getPackageName());
        mHostContext.sendBroadcast(intent);
    }
}
