// Stand-in for Twitter Kit's entry point (a sign-in service): keeps its config.
package com.twitter.sdk.android.core;

public class Twitter {
    static TwitterConfig sConfig;

    public static void initialize(TwitterConfig config) {
        if (config.authConfig == null || config.authConfig.consumerKey == null) {
            throw new IllegalStateException("Twitter consumer key must be set");
        }
        sConfig = config;
    }
}
