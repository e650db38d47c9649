/*
 * Reads one JSON asset at start-up and copies each provider's object into its own public static
 * map, which other code then reads by key.
 */
package com.quanorix.firebaselib.config;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The sign-in keys from the asset FirebaseConfig.json: one object each for facebook, google and
 * twitter.
 */
public class AssetConfig {
    /**
     * Filled in place and never cleared, so a second init adds or overwrites keys but keeps the
     * older ones.
     */
    public static Map<String, Object> facebookConfigMap = new HashMap<>();
    public static Map<String, Object> googleConfigMap = new HashMap<>();
    public static Map<String, Object> twitterConfigMap = new HashMap<>();

    public static void init(Context context) {
        try {
            InputStream in = context.getAssets().open("FirebaseConfig.json");
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            in.close();
            JSONObject config = new JSONObject(new String(bytes, "UTF-8"));
            // optJSONObject gives null for a missing or non-object entry, and fill skips it, so
            // that map stays as it was.
            fill(facebookConfigMap, config.optJSONObject("facebook"));
            fill(googleConfigMap, config.optJSONObject("google"));
            fill(twitterConfigMap, config.optJSONObject("twitter"));
        } catch (Exception e) {
            // A missing asset or bad JSON is only logged, and the maps stay as they were.
            Log.e("LogUtils", "AssetConfig load fail", e);
        }
    }

    private static void fill(Map<String, Object> map, JSONObject values) {
        if (values == null) {
            return;
        }
        for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, values.opt(key));
        }
    }
}
