/*
 * Process-wide holder of the SDK configuration. app_id, platform_id and app_key are read from the
 * asset TrackSdkConfig.properties on first use, converted to a JSON object and cached as a string
 * in the "AppAllocation" preferences; after that the cache is read instead of the asset. init must
 * run before anything else, because the constructor needs the stored context. Besides the config
 * getters, it signs data with HMAC-SHA1 and carries a permission list and toast text that callers
 * set and read.
 */
package com.bradedex.demand.agreement.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public final class PrivacyAgreementToolSupport {

    private static final String TAG = "LogUtils_"+PrivacyAgreementToolSupport.class.getName();
    private JSONObject trackSdkConfigJson;
    /**
     * volatile makes the double-checked locking in init publish a fully built instance.
     */
    private static volatile PrivacyAgreementToolSupport toolSupport=null;
    private static Context mContext=null;
    private SharedPreferences mSharedPreferences;
    private String toastText="游戏缺少运行必须权限";
    private String permissions[];

    private PrivacyAgreementToolSupport() {
        try {
            String trackSdkConfig=readingCache("TrackSdkConfig");
            // Only an empty cache triggers loading the asset, so edits to the asset are not seen
            // while a cached copy exists.
            if (trackSdkConfig.equals("")){
                trackSdkConfigJson=new JSONObject();
                // If this throws partway, the object keeps whatever entries were already added and
                // the getters fall back to "".
                readingConfiguration();
            }else {
                trackSdkConfigJson=new JSONObject(trackSdkConfig);
            }
        } catch (JSONException e) {
           e.printStackTrace();
        } catch (IOException e) {
           e.printStackTrace();
        }

    }

    public static PrivacyAgreementToolSupport init(Context context){
        if(toolSupport==null){
            synchronized (PrivacyAgreementToolSupport.class){
                if(toolSupport==null){
                    // Only the context from the first call is kept; later calls return the
                    // existing instance and ignore theirs.
                    mContext=context;
                    toolSupport=new PrivacyAgreementToolSupport();
                }
            }
        }
        return toolSupport;
    }

    private void readingConfiguration() throws IOException, JSONException {
        AssetManager assetManager=mContext.getAssets();
        InputStream in = assetManager.open("TrackSdkConfig.properties");
        Properties properties = new Properties();
        properties.load(in);
        Iterator<Map.Entry<Object, Object>> iterator= properties.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<Object, Object> entry=iterator.next();
            // Every property key and value is stored as a JSON string.
            trackSdkConfigJson.put(entry.getKey().toString(),entry.getValue().toString());
        }
        SaveCache("TrackSdkConfig", trackSdkConfigJson.toString());
        in.close();
    }

    private String readingCache(String Name){
        if (mSharedPreferences==null) {
            mSharedPreferences = mContext.getSharedPreferences("AppAllocation", Context.MODE_PRIVATE);
        }
        return mSharedPreferences.getString(Name, "");
    }

    private void SaveCache(String Name,String Value){
        if (mSharedPreferences==null) {
            mSharedPreferences = mContext.getSharedPreferences("AppAllocation", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor=mSharedPreferences.edit();
        editor.putString(Name,Value);
        editor.commit();
    }

    public String getAppid(){
        String app_id="";
        try {
            // getString throws when app_id is absent, so the caught exception yields "".
            app_id=trackSdkConfigJson.getString("app_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return app_id;
    }

    public String getPlatformId() {
        String platform_id="";
        try {
            // Like getAppid, this yields "" when the key is missing from the loaded config.
            platform_id=trackSdkConfigJson.getString("platform_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return platform_id;
    }

    public String getAppKey() {
        String app_key="";
        try {
            app_key=trackSdkConfigJson.getString("app_key");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return app_key;
    }

    /**
     * 签名加密
     * @param encryptionKey  加密key
     * @param signData       待签名数据
     * @return               加密串，失败时为null
     */
    public String hmacSHA1(String encryptionKey,String signData){
        String HMAC_SHA1_ALGORITHM = "HmacSHA1";
        String result=null;
        SecretKeySpec signingKey = new SecretKeySpec(encryptionKey.getBytes(), HMAC_SHA1_ALGORITHM);
        try {
            Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
            mac.init(signingKey);
            // Base64.DEFAULT ends its output with a newline, which trim removes. getBytes uses the
            // platform default charset for both key and data. Any exception caught here leaves
            // result null.
            result = Base64.encodeToString(mac.doFinal(signData.getBytes()), Base64.DEFAULT).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String[] getPermissions() {
        // This is null until setPermissions is called.
        return permissions;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public String getToastText() {
        // Returns the built-in default text until setToastText replaces it.
        return toastText;
    }

    public void setToastText(String toastText) {
        this.toastText = toastText;
    }

}
