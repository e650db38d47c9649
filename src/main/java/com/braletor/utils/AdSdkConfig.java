package com.braletor.utils;

import android.content.Context;

/**
 * The ad SDKs' config: the same asset that TrackSdkConfig loads.
 */
public class AdSdkConfig {
    private static AdSdkConfig mAdSdkConfig;

    private AdSdkConfig() {
    }

    public static AdSdkConfig getInstance() {
        if (mAdSdkConfig == null)
            mAdSdkConfig = new AdSdkConfig();
        return mAdSdkConfig;
    }

    public void init(Context context) {
        TrackSdkConfig.getInstance().init(context);
    }
}
