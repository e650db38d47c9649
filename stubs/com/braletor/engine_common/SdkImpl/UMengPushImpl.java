// Stand-in for the UMeng push wrapper (an ad, tracking, push or share
// service): each call is written to the log.
package com.braletor.engine_common.SdkImpl;

import android.app.Application;
import com.braletor.engine_common.utils.LogUtils;

public class UMengPushImpl {
    private static UMengPushImpl sInstance;

    public static UMengPushImpl getInstance() {
        if (sInstance == null) {
            sInstance = new UMengPushImpl();
        }
        return sInstance;
    }

    public void init(Application application) {
        LogUtils.i("UMengPushImpl--init");
    }

    public void onCreate() {
        LogUtils.i("UMengPushImpl--onCreate");
    }
}
