package com.evlato.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * The SDK's hub.
 */
public class TrackSDK {
    public static Context mHostContext;
    public static WeakReference<Activity> sCurrentActivity = new WeakReference<>(null);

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
