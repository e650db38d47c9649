package com.evlato.sdk.utils;

import android.content.res.Configuration;
import android.provider.Settings;

import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.config.ConfigManager;

/**
 * The app's ids and keys from its config, and the device's id and orientation.
 */
public class DeviceUtils {

    public static String getAppId() {
        return ConfigManager.getInstance().getConfig("app_id");
    }

    public static String getChannelId() {
        return ConfigManager.getInstance().getConfig("channel_id");
    }

    public static String getAppKey() {
        return ConfigManager.getInstance().getConfig("app_key");
    }

    public static String getSignKey() {
        return ConfigManager.getInstance().getConfig("sign_key");
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(TrackSDK.getHostContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 1 in landscape, 0 in portrait: a notch's width is then always taken along the screen's edge.
     */
    public static int getOrientation() {
        return TrackSDK.getHostContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
    }
}
