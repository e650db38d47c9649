// Stand-in for the O7 SDK wrapper (an ad, tracking, push or share
// service): each call is written to the log.
package com.braletor.engine_common.SdkImpl;

import android.app.Application;
import com.braletor.engine_common.utils.LogUtils;

public class O7SdkImpl {
    private static O7SdkImpl sInstance;

    public static O7SdkImpl getInstance() {
        if (sInstance == null) {
            sInstance = new O7SdkImpl();
        }
        return sInstance;
    }

    public void initApplication(Application application, boolean debug, String channel) {
        LogUtils.i("O7SdkImpl--initApplication " + debug + " " + channel);
    }
}
