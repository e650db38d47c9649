// Stand-in for the Facebook SDK core (a sign-in and analytics service): keeps the app id.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static String sApplicationId;
    private static boolean sInitialized;

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static void setApplicationId(String applicationId) {
        sApplicationId = applicationId;
    }

    public static void sdkInitialize(Context context) {
        if (sApplicationId == null || sApplicationId.isEmpty()) {
            throw new FacebookException("A valid Facebook app id must be set");
        }
        sInitialized = true;
    }
}
