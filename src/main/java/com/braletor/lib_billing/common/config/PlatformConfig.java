/*
 * Loads the TrackSdkConfig.properties asset once into a static map and answers lookups from it.
 * init(Context) must run before any getter, or each getter returns its fallback.
 */
package com.braletor.lib_billing.common.config;

import android.content.Context;

import com.braletor.lib_billing.common.util.Constant;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class PlatformConfig {

    public static final String BRADEDEX_LOGIN_ON_PLATFORM_FAIL = "bradedex_login_on_platform_fail";

    /**
     * Created lazily without locking. The getters read only the static map, so every instance sees
     * the same data.
     */
    private static PlatformConfig instance;

    private static Map save;

    private PlatformConfig() {
    }

    public static PlatformConfig getInstance() {
        if (instance == null) {
            instance = new PlatformConfig();
        }
        return instance;
    }

    public static void init(Context context) {
        // The map is assigned before loading, so if the asset is missing it stays empty rather
        // than null, and later init calls do not retry.
        if (save == null) {
            save = new HashMap();
            String sdkConfigPath = "TrackSdkConfig.properties";
            try (InputStream input = context.getAssets().open(sdkConfigPath)) {
                Properties properties = new Properties();
                // An explicit UTF-8 reader is needed because Properties.load(InputStream) decodes
                // as ISO-8859-1.
                properties.load(new InputStreamReader(input, "UTF-8"));
                Iterator it = properties.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    save.put(entry.getKey(), entry.getValue());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public int getAppId() {
        // After init, a missing or non-numeric app_id makes Integer.valueOf throw
        // NumberFormatException instead of returning the fallback.
        return save != null ? Integer.valueOf((String) save.get("app_id")) : Constant.NONE_EXISTED_ID;
    }

    public int getPlatformId() {
        return save != null ? Integer.valueOf((String) save.get("platform_id")) : Constant.NONE_EXISTED_ID;
    }

    public String getReflexClassName() {
        // A missing key yields the text "null" here, not the empty string.
        return save != null ? String.valueOf(save.get("lib_billing_reflex_class_name")) : "";
    }

    public String getVersion() {
        return save != null ? (String) save.get("version") : "debug";
    }

    public String get(String key) {
        return save != null ? (String) save.get(key) : null;
    }

}
