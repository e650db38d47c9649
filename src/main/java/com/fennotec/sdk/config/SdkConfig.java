/*
 * Reads the TrackSdkConfig.properties asset into a static map the first time init runs, then
 * copies selected entries into shared preferences. get reads from that map, so it returns null
 * until init has loaded the file.
 */
package com.fennotec.sdk.config;

import android.content.Context;

import com.fennotec.sdk.utils.SharedPreferencesUtils;
import com.fennotec.sdk.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class SdkConfig {
	public static final String SINGLE = "single";
	public static final String APP_ID = "app_id";
	public static final String APP_KEY = "app_key";
	public static final String STORE_NAME = "store_name";
	public static final String PLATFORM_ID = "platform_id";
	public static final String CHANNEL_ID = "channel_id";
	private static String PUBLIC_KEY = "public_key";

	private static SdkConfig instance;
	/**
	 * Holds every loaded property. It stays null until init runs, and once it is non-null init
	 * does nothing more.
	 */
	private static Map save;
	private SdkConfig() {
	}

	public static SdkConfig getInstance() {
		if (instance == null) {
			instance = new SdkConfig();
		}
		return instance;
	}

	public static void init(Context context) {
		// Only the first call gets past this check. The map is created before the asset is opened,
		// so a failed read still leaves it set, just empty.
		if (save == null) {
			save = new HashMap();
			String sdkConfig = "TrackSdkConfig.properties";
			try (InputStream in = context.getAssets().open(sdkConfig)) {
				Properties properties = new Properties();
				properties.load(in);

				// Copies each property entry into the map. Properties keys and values loaded from
				// a stream are Strings, which is what the cast in get relies on.
				for (Iterator i = properties.entrySet().iterator(); i.hasNext();) {
					java.util.Map.Entry entry = (java.util.Map.Entry) i.next();
					save.put(entry.getKey(), entry.getValue());
				}
				// Runs only after every entry has loaded, so preferences are never written from a
				// partly read file.
				saveSdkConfigToSp(context);
				return;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Stores the config values in order. The app id, platform id and channel id are parsed as
	 * ints. If one is missing or not numeric, parseInt throws, the empty catch swallows it, and
	 * every put after it is skipped. For example, an app_id of "abc" leaves only single and the
	 * app key stored.
	 */
	private static void saveSdkConfigToSp(Context pContext) {
		// 保存SDK配置的几个参数
		try {
			SharedPreferencesUtils.putSpString(pContext, SINGLE, getInstance().get(SINGLE));
			SharedPreferencesUtils.putSpString(pContext, StringUtils.Share_Appkey, getInstance().get(APP_KEY));
			SharedPreferencesUtils.putSpInt(pContext, StringUtils.Share_AppId, Integer.parseInt(getInstance().get(APP_ID)));
			SharedPreferencesUtils.putSpString(pContext, StringUtils.Channel, getInstance().get(STORE_NAME));
			SharedPreferencesUtils.putSpInt(pContext, StringUtils.Share_PlatformId, Integer.parseInt(getInstance().get(PLATFORM_ID)));
			SharedPreferencesUtils.putSpInt(pContext,StringUtils.Channel_ID,Integer.parseInt(getInstance().get(CHANNEL_ID)));
			SharedPreferencesUtils.putSpString(pContext,PUBLIC_KEY,getInstance().get(PUBLIC_KEY));
		} catch (Exception e){
		}

	}
	
	/**
	 * Returns null before init has run, and also for any key the file did not contain.
	 */
	public String get(String key) {
		return save != null ? (String) save.get(key) : null;
	}

}
