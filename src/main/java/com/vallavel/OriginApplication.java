/*
 * Application subclass that calls the base implementation of onCreate, attachBaseContext and
 * onTerminate, then logs each call under the "OriginApplication" tag.
 */
package com.vallavel;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class OriginApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("OriginApplication", "implements application onCreate");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.i("OriginApplication", "implements application onTerminate");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.i("OriginApplication", "implements application attachBaseContext");
    }
}
