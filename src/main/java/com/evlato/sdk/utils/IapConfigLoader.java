/*
 * Fetches in-app purchase product settings from a backend and caches them in static maps keyed by
 * iap_id. fetchIapConfig builds a JSON body holding app_id and platform_id and sends it through
 * NetworkManager. On success it fills the three maps from the response's data array, sets loaded,
 * and then reports to the callback. Network errors and parse errors both reach the callback's
 * onFail. The maps are public, shared and never cleared, so repeated fetches overwrite matching
 * keys and keep the others.
 */
package com.evlato.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.evlato.sdk.config.SdkConstants;
import com.evlato.sdk.network.NetworkCallback;
import com.evlato.sdk.network.NetworkManager;
import com.evlato.sdk.network.Request;
import com.evlato.sdk.oauth.VerifyCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IapConfigLoader {
    //    开始获取服务端iap商品信息
    public static Map<String, String> platformIapIdMap = new HashMap<>();
    /**
     * Price is kept as the raw string from the response, keyed by iap_id.
     */
    public static Map<String, String> priceMap = new HashMap<>();
    /**
     * Holds goods_name, or "" when an item has none.
     */
    public static Map<String, String> goodsNameMap = new HashMap<>();
    /**
     * Becomes true only after every item has parsed; if one item throws partway, earlier items
     * stay in the maps but this flag is not set.
     */
    public static Boolean loaded = false;

    /**
     * An id of -1 counts as unset; the method then returns without a request or a callback. If
     * parsing the response throws, onFail gets its message.
     */
    public static void fetchIapConfig(Context context, int app_id, int platformId, VerifyCallback callback) {
        // A null context also returns silently, so the callback is never called in that case.
        if (null == context || -1 == app_id || -1 == platformId) return;
        // If building the JSON throws, body stays "" and the request is still sent with that empty
        // body.
        String body = "";
        synchronized (loaded) {
            try {
                JSONObject param = new JSONObject();
                param.put("app_id", app_id);
                param.put("platform_id", platformId);
                body = param.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String url = "https://api.sdk-backend.example/v1/commonServer/getIapConfigData";
            Request request = (new Request.Builder(url)).setMethod(SdkConstants.HTTP_METHOD).setBody(body).build();
            // The only way the result reaches the caller is through callback, from one of these
            // two methods.
            NetworkManager.getInstance(context).sendRequest(request, new NetworkCallback() {
                @Override
                public void onSuccess(String returnJsonStr) {
                    try {
                        Log.i("LogUtils", "获取商品ID配置成功");
                        JSONObject jsonObject = new JSONObject(returnJsonStr);
                        // getJSONArray throws when data is missing or is not an array, which ends
                        // in onFail with code -1.
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject goodsItemObject = dataArray.getJSONObject(i);
                            // getString throws on a missing key, so one incomplete item stops the
                            // loop and skips every item after it.
                            String platform_iap_id = goodsItemObject.getString("platform_iap_id");
                            String iap_id = goodsItemObject.getString("iap_id");
                            String price = goodsItemObject.getString("price");
                            platformIapIdMap.put(iap_id, platform_iap_id);
                            priceMap.put(iap_id, price);
                            // 添加商品名称映射
                            String goodsName = goodsItemObject.optString("goods_name", "");
                            goodsNameMap.put(iap_id, goodsName);
                        }
                        loaded = true;
                        if (null != callback) callback.onSuccess("get info success");
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Parse failures always report code -1 together with the exception
                        // message.
                        if (null != callback) callback.onFail(-1, e.getMessage());
                    }
                }

                @Override
                public void onFailure(String msg, int code) {
                    Log.e("LogUtils", "获取商品配置失败:" + code + "，msg:" + msg);
                    // The argument order is swapped: onFailure gives (msg, code), and onFail takes
                    // (code, msg).
                    if (null != callback) callback.onFail(code, msg);
                }
            });
        }
    }

}
