package com.evlato.sdk.http.model;

import com.evlato.sdk.oauth.AccountManager;
import com.evlato.sdk.utils.DeviceUtils;
import com.google.gson.annotations.SerializedName;

/**
 * The common fields of a request body: the app, the device and the signed-in user.
 */
public class BaseRequest {
    @SerializedName("app_id")
    private final String appId = DeviceUtils.getAppId();
    @SerializedName("channel_id")
    private final String channelId = DeviceUtils.getChannelId();
    @SerializedName("device_id")
    private final String deviceId = DeviceUtils.getDeviceId();
    @SerializedName("user_id")
    private final String userId = AccountManager.getInstance().getUserId();
    @SerializedName("os")
    private final String os = "android";
}
