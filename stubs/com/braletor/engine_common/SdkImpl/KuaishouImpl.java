// Stand-in for the Kuaishou tracking wrapper (an ad, tracking, push or share
// service): each call is written to the log.
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.app.Application;
import com.braletor.engine_common.utils.LogUtils;

public class KuaishouImpl {
    private static KuaishouImpl sInstance;

    public static KuaishouImpl getInstance() {
        if (sInstance == null) {
            sInstance = new KuaishouImpl();
        }
        return sInstance;
    }

    public void init(Application application) {
        LogUtils.i("KuaishouImpl--init");
    }

    public void onResume(Activity activity) {
        LogUtils.i("KuaishouImpl--onResume " + activity.getLocalClassName());
    }

    public void onPause(Activity activity) {
        LogUtils.i("KuaishouImpl--onPause " + activity.getLocalClassName());
    }
}
