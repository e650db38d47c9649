/*
 * Runs the sign-in library's start-up in a fixed order from one context: the config first, then
 * the Facebook, Google and Twitter sign-in parts, then the friends provider.
 */
package com.quanorix.firebaselib;

import android.content.Context;
import android.util.Log;

import com.quanorix.firebaselib.config.AssetConfig;
import com.quanorix.firebaselib.event.GameFriendsProvider;
import com.quanorix.firebaselib.login.FacebookLoginer;
import com.quanorix.firebaselib.login.GoogleLoginer;
import com.quanorix.firebaselib.login.TwitterLoginer;

/**
 * Starts the sign-in and friends parts with the keys from the asset config.
 */
public class FirebaseSDK {

    public static void init(Context context) {
        Log.i("LogUtils", "FirebaseSDK--init");
        // A config load failure is only logged inside this call, so the inits after it still run.
        AssetConfig.init(context);
        FacebookLoginer.init(context);
        GoogleLoginer.init(context);
        TwitterLoginer.init(context);
        GameFriendsProvider.init(context);
    }
}
