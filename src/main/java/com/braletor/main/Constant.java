package com.braletor.main;

public class Constant {
    /**
     * The app's preferences file; TrackSdkConfig reads bradedex_login_on_platform_fail from it.
     */
    public static final String SP = "braletor_sp";
}
