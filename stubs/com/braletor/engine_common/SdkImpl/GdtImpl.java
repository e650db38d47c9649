// Stand-in for the Tencent GDT ads wrapper (an ad, tracking, push or share
// service): each call is written to the log.
package com.braletor.engine_common.SdkImpl;

import android.content.Context;
import com.braletor.engine_common.utils.LogUtils;

public class GdtImpl {
    private static GdtImpl sInstance;

    public static GdtImpl getInstance() {
        if (sInstance == null) {
            sInstance = new GdtImpl();
        }
        return sInstance;
    }

    public void init(Context context) {
        LogUtils.i("GdtImpl--init");
    }
}
