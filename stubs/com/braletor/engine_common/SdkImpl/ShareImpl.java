// Stand-in for the share wrapper (an ad, tracking, push or share
// service): each call is written to the log.
package com.braletor.engine_common.SdkImpl;

import android.app.Application;
import com.braletor.engine_common.utils.LogUtils;

public class ShareImpl {
    private static ShareImpl sInstance;

    public static ShareImpl getInstance() {
        if (sInstance == null) {
            sInstance = new ShareImpl();
        }
        return sInstance;
    }

    public void init(Application application) {
        LogUtils.i("ShareImpl--init");
    }
}
