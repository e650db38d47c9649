/*
 * Loads key/value settings once from the TrackSdkConfig.properties asset into a static map and a
 * matching JSONObject, and exposes them through a lazily created singleton. init must run before
 * the other methods, because it also opens the SharedPreferences store that saveConfigIds and
 * getConfigKeys write to and keeps the Context used by shouldBradedexLoginOnPlatformFail. The
 * setters update both copies, so the JSON snapshot from getConfigKeys matches what get returns.
 */
package com.braletor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.braletor.engine_common.utils.LogUtils;
import com.braletor.main.Constant;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackSdkConfig {
    private static final String CONFIG_KEYS = "config_keys";
    public static final String LIMIT_TYPE = "limit_type";
    public static final String PLATFORM_ID = "platform_id";
    public static final String SINGLE = "single";
    public static final String CHANNEL_TYPE = "channel_type";
    public static final String CHANNEL_ID = "channel_id";
    public static final String DISTRIBUTOR_ID = "distributor_id";

    public static final String EXIT_WINDOW = "exit_window";

    public static final String MAP_KEY = "map_key";

    public static final String TARGET_ACTION = "target_action";
    public static final String TARGET_ACTIVITY = "target_activity";

    public static final String STORE_NAME = "store_name";
    public static final String BRADEDEX_LOGIN_ON_PLATFORM_FAIL = "bradedex_login_on_platform_fail";

    public static final String APP_ID = "app_id";
    public static final String APP_KEY = "app_key";

    public static final String LIB_BILLING_REFLEX_CLASS_NAME = "lib_billing_reflex_class_name";


    /**
     * Holds property strings plus the Integer values put by the setters; it is null until init
     * runs, and get checks for that.
     */
    private static Map save;

    /**
     * JSON mirror of save, which getConfigKeys serialises.
     */
    private static JSONObject object;

    private static TrackSdkConfig mTrackSdkConfig;


    private TrackSdkConfig() {
    }


    private Context mContext;
    private SharedPreferences mPreferences;

    public static TrackSdkConfig getInstance() {
        if (mTrackSdkConfig == null)
            mTrackSdkConfig = new TrackSdkConfig();
        return mTrackSdkConfig;
    }


    public void init(Context context) {
        mContext = context;
        // Loading happens only on the first call; later calls just replace mContext, so
        // mPreferences keeps the store opened the first time.
        if (save == null) {
            save = new HashMap();
            mPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
            String fileName = "TrackSdkConfig.properties";
            object = new JSONObject();
            // A missing or unreadable asset is only logged, which leaves save and object empty but
            // non-null, so later init calls do not retry.
            try (InputStream ins = context.getAssets().open(fileName)) {
                Properties properties = new Properties();
                properties.load(ins);
                Iterator<Map.Entry<Object, Object>> iterator =
                        properties.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Object, Object> entry = iterator.next();
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    save.put(key, value);
                    // Properties.load always produces String keys, so the cast holds.
                    object.put((String) key, value);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String get(String k) {
        // String.valueOf turns a missing key into the text "null" rather than null, and an Integer
        // stored by setChannelId(5) comes back as "5"; null is returned only before init.
        return save != null ? String.valueOf(save.get(k)) : null;
    }

    //保存配置内容进入本地
    public void saveConfigIds(String values) {
        SharedPreferences.Editor edit = mPreferences.edit();
        edit.putString(CONFIG_KEYS,values);
        edit.commit();
    }

    public String getConfigKeys() {
        // Each read first writes the current JSON snapshot, so the returned string already
        // includes any setter calls made since the last read.
        saveConfigIds(object.toString());
        return mPreferences!=null?mPreferences.getString(CONFIG_KEYS,""):"";
    }


    public void setChannelId(int channel_id) {
        LogUtils.e("TrackSdkConfig---setChannelId");
        try {
            save.put(CHANNEL_ID, channel_id);
            object.put(CHANNEL_ID, channel_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setDistributorId(int distributor_id) {
        LogUtils.e("TrackSdkConfig---setDistributorId");
        try {
            save.put(DISTRIBUTOR_ID, distributor_id);
            object.put(DISTRIBUTOR_ID, distributor_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean shouldBradedexLoginOnPlatformFail() {
        // A value under this key in the Constant.SP preferences overrides the asset, and the
        // default "null" marks it as absent; after trimming only "1" counts as true, so " 1 "
        // gives true and "0" or "yes" give false.
        String strRet = mContext.getSharedPreferences(Constant.SP, Context.MODE_PRIVATE).getString(BRADEDEX_LOGIN_ON_PLATFORM_FAIL, "null").trim();
        if (!"null".equals(strRet)) {
            return "1".equals(strRet);
        }
        // sp无值：读取配置
        strRet = get(BRADEDEX_LOGIN_ON_PLATFORM_FAIL);
        // A key missing from the properties comes back from get as "null", which gives false.
        return "1".equals(strRet);
    }
}
