// Stand-in for the Toutiao (Pangle) ads and tracking wrapper (an ad, tracking, push or share
// service): each call is written to the log.
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.app.Application;
import com.braletor.engine_common.utils.LogUtils;

public class ToutiaoImpl {
    private static ToutiaoImpl sInstance;

    public static ToutiaoImpl getInstance() {
        if (sInstance == null) {
            sInstance = new ToutiaoImpl();
        }
        return sInstance;
    }

    public void init(Application application) {
        LogUtils.i("ToutiaoImpl--init");
    }

    public void onResume(Activity activity) {
        LogUtils.i("ToutiaoImpl--onResume " + activity.getLocalClassName());
    }

    public void onPause(Activity activity) {
        LogUtils.i("ToutiaoImpl--onPause " + activity.getLocalClassName());
    }
}
