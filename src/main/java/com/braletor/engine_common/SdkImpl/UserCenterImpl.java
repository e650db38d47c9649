/*
 * getInstance lazily creates one shared instance. init starts the SDK, then subscribes a new
 * listener for 2001 on each call. The bus only drops the same listener object, so a second init
 * would add a second answer.
 */
package com.braletor.engine_common.SdkImpl;

import android.content.Context;

import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import com.braletor.engine_common.utils.LogUtils;
import com.evlato.sdk.Initialization;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The engine side of the SDK's user centre: starts the SDK, and answers the user centre's request
 * for its sign-in platforms (2001) with this build's, Facebook (6) and Google (5), as 2002.
 */
public class UserCenterImpl {
    private static final int[] LOGIN_IDS = {6, 5};
    private static UserCenterImpl sInstance;

    public static UserCenterImpl getInstance() {
        if (sInstance == null) {
            sInstance = new UserCenterImpl();
        }
        return sInstance;
    }

    public void init(Context context) {
        LogUtils.i("UserCenterImpl--init");
        Initialization.init(context);
        EventBus.getInstance().addListener(2001, new EventListener() {
            @Override
            public void onEvent(int eventId, Object data) {
                JSONArray platforms = new JSONArray();
                try {
                    // Each id becomes a string field: LOGIN_IDS {6, 5} gives
                    // [{"login_id":"6"},{"login_id":"5"}].
                    for (int loginId : LOGIN_IDS) {
                        platforms.put(new JSONObject().put("login_id", String.valueOf(loginId)));
                    }
                } catch (Exception e) {
                    // On failure the answer still goes out, holding the entries added before it.
                    LogUtils.e("UserCenterImpl--" + e.getMessage());
                }
                // postEvent delivers the answer later on the main thread, not inside this
                // callback.
                EventBus.getInstance().postEvent(2002, platforms.toString());
            }
        });
    }
}
