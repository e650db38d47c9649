package com.evlato.sdk.config;

import android.content.Context;

import com.braletor.utils.TrackSdkConfig;

/**
 * The SDK's view of the app's config asset, loaded by TrackSdkConfig. A missing key reads "null".
 */
public class ConfigManager {
    private static ConfigManager instance;

    public static void init(Context context) {
        TrackSdkConfig.getInstance().init(context);
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public String getConfig(String key) {
        return TrackSdkConfig.getInstance().get(key);
    }
}
