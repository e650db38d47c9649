/*
 * Fetches the in-app item configuration for one app and platform from a server and caches it in
 * public static maps keyed by the item's iap_id. getGoodsIdInfo posts a JSON body holding app_id
 * and platform_id through the shared network queue. The success callback parses the "data" array,
 * fills the maps, sets hasGetGoodsInfo and only then notifies the listener. Entries from earlier
 * loads stay in the maps, and a later load overwrites entries that have the same iap_id.
 */
package com.fennotec.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.fennotec.sdk.api.Callback;
import com.fennotec.sdk.api.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取商品配置信息
 */
public class GetGoodsInfoUtils {
    public static final String APP_ID = "app_id";
    public static final String PLATFORM_ID = "platform_id";
    public static final String PLATFORM_IAP_ID = "platform_iap_id";
    public static final String IAP_ID = "iap_id";
    public static final String PRICE = "price";
    public static final String GOODS_NAME = "goods_name";
    /**
     * Becomes true only after every item in a response has parsed, and nothing in this class sets
     * it back to false.
     */
    public static Boolean hasGetGoodsInfo = false;

    /**
     * Maps iap_id to platform_iap_id. The two maps below use the same iap_id key for the price
     * text and the item name.
     */
    public static Map<String,String> goodsIdMap = new HashMap<>();
    public static Map<String,String> channelGoodsPriceMap = new HashMap<>();
    public static Map<String,String> channelGoodsNameMap = new HashMap<>();
    /**
     * A null context or an id of -1 returns without sending anything and without calling the
     * listener. The synchronized block covers only building and enqueueing the request, because
     * the callbacks run later, outside it.
     */
    public static void getGoodsIdInfo(Context context, int app_id, int platform_id, final OnGetGoodsInfoListener listener) {
        synchronized (hasGetGoodsInfo) {
            //参数无效时不请求
        if (context == null || app_id == -1 || platform_id == -1){
            return;
        }

            String temp = "";
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(APP_ID, app_id);
                jsonObject.put(PLATFORM_ID, platform_id);
                temp = jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Request request = new Request.Builder("https://api.pay-server.example/v1/commonServer/getIapConfigData")
                    .method(StringUtils.POST)
                    .addBody(temp)
                    .build();
            NetWorkTools.getSingleCase(context).enqueue(request, new Callback() {
                @Override
                public void onSuccess(String s) {
                    try {
                        Log.i("LogUtils", "获取商品ID配置成功:" + s);
                        JSONObject response = new JSONObject(s);
                        JSONArray data =  response.getJSONArray(StringUtils.data);
                        // Each element must carry all four keys. A missing key makes getString
                        // throw, which ends the loop in the catch below: items stored before it
                        // remain, the flag stays unchanged, and the listener is never told.
                        for(int i=0;i<data.length();i++) {
                            JSONObject lan = data.getJSONObject(i);
                           String platform_iap_id =  lan.getString(PLATFORM_IAP_ID);
                           String iap_id =  lan.getString(IAP_ID);
                           String price =  lan.getString(PRICE);
                           String goods_name =  lan.getString(GOODS_NAME);
                            goodsIdMap.put(iap_id,platform_iap_id);
                            channelGoodsPriceMap.put(iap_id,price);
                            channelGoodsNameMap.put(iap_id,goods_name);
                        }
                        hasGetGoodsInfo = true;
                        if (listener != null) {
                            listener.onGetGoodsInfoSuccess("get info success");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(String msg, int errorCode) {
                    Log.e("LogUtils", "获取商品配置失败:"+errorCode+"，msg:"+msg);
                    // The listener may be null, in which case a failure is only logged.
                    if (listener != null) {
                        listener.onGetGoodsInfoFail(errorCode, msg);
                    }
                }
            });
        }
    }
    public interface OnGetGoodsInfoListener {
        void onGetGoodsInfoSuccess(String s);

        void onGetGoodsInfoFail(int errorCode, String msg);
    }
}
