package com.braletor.engine_common.utils;

import android.content.Context;

import com.braletor.utils.TrackSdkConfig;

/**
 * The engine's switches (open_privacy_agreement, open_application_permissions), read from the
 * app's config asset through TrackSdkConfig.
 */
public class SdkConfig {
    private static SdkConfig sInstance;

    public static SdkConfig getInstance() {
        if (sInstance == null) {
            sInstance = new SdkConfig();
        }
        return sInstance;
    }

    public void init(Context context) {
        TrackSdkConfig.getInstance().init(context);
    }

    public String getKey(String key) {
        return TrackSdkConfig.getInstance().get(key);
    }
}
