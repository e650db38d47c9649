package com.ixtenix.talkingfriends.bradedex.config;

import com.braletor.utils.TrackSdkConfig;

/**
 * The logo's settings, from the app's config asset (hide_logo "1" hides it).
 */
public class LogoConfig {
    private static LogoConfig sInstance;

    public static LogoConfig getInstance() {
        if (sInstance == null) {
            sInstance = new LogoConfig();
        }
        return sInstance;
    }

    public static String getValue(String key) {
        return TrackSdkConfig.getInstance().get(key);
    }
}
