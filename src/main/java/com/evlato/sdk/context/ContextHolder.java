/*
 * Hands out the host app's Context, as held by TrackSDK.
 */
package com.evlato.sdk.context;

import android.content.Context;

import com.evlato.sdk.TrackSDK;

public class ContextHolder {

    public static Context getContext() {
        return TrackSDK.getHostContext();
    }
}
