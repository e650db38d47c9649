// Stand-in for the iQiyi tracking wrapper (an ad, tracking, push or share
// service): each call is written to the log.
package com.braletor.engine_common.SdkImpl;

import android.app.Application;
import com.braletor.engine_common.utils.LogUtils;

public class AiqiyiImpl {
    private static AiqiyiImpl sInstance;

    public static AiqiyiImpl getInstance() {
        if (sInstance == null) {
            sInstance = new AiqiyiImpl();
        }
        return sInstance;
    }

    public void init(Application application) {
        LogUtils.i("AiqiyiImpl--init");
    }
}
