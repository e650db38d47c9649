/*
 * Sends a purchase to the server for verification and keeps failed first attempts for a later
 * retry. verifyWithRetry nests the purchase JSON as order_info and adds the order id, a client
 * timestamp and an HMAC signature. It lays these over the fields of a serialized BaseRequest and
 * posts the result through NetworkManager. retryPending resends each stored entry with retry set,
 * and a successful retry calls removePending for that order id.
 */
package com.evlato.sdk.oauth.pay;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.evlato.sdk.api.ApiConstants;
import com.evlato.sdk.config.SdkConstants;
import com.google.gson.Gson;
import com.evlato.sdk.http.model.BaseRequest;
import com.evlato.sdk.network.NetworkCallback;
import com.evlato.sdk.network.NetworkManager;
import com.evlato.sdk.network.Request;
import com.evlato.sdk.oauth.AccountManager;
import com.evlato.sdk.utils.CryptoUtils;
import com.evlato.sdk.utils.DeviceUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works like GooglePayVerifier, but queued failures form a JSON object that maps order id to the
 * purchase data it was given, so a retry sends it again. A later failure for the same order
 * replaces the earlier entry.
 */
public class HWPayVerifier {
    /**
     * Preferences key of the stored JSON object that maps order id to purchase data.
     */
    private static String FAILED_PAYMENTS_KEY = "payverifyfailure";
    private Context context;
    private Gson gson;
    private SharedPreferences prefs;

    public HWPayVerifier(Context context, Gson g) {
        this.context = context;
        this.gson = g;
        this.prefs = context.getSharedPreferences("HWPayShare", Context.MODE_PRIVATE);
    }

    public void verify(String purchaseData) {
        verifyWithRetry(purchaseData, false);
    }

    public void verifyWithRetry(String purchaseData, final boolean retry) {
        Log.i("LogUtils", getClass().getName() + " payVerify");
        try {
            JSONObject json = new JSONObject(purchaseData);
            JSONObject request = new JSONObject();
            // pay_verify_order_id is required; without it a JSONException is caught below, and
            // nothing is sent or stored.
            final String orderId = json.getString("pay_verify_order_id");
            request.put("order_id", json.getString("pay_verify_order_id"));
            // The whole input object is nested here, pay_verify_order_id included.
            request.put("order_info", json);
            long timeClient = System.currentTimeMillis() / 1000;
            request.put("event_time_client", timeClient);
            request.put("signature", CryptoUtils.hmacSha1(DeviceUtils.getSignKey(), String.valueOf(DeviceUtils.getDeviceId()) + String.valueOf(timeClient)).trim());
            // BaseRequest's Gson fields are the starting point; any key also present in request
            // overwrites them, so order_id, order_info, event_time_client and signature keep the
            // values set above.
            JSONObject mergedJson = new JSONObject(this.gson.toJson(new BaseRequest()));
            Iterator iterator = request.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                mergedJson.put(key, request.get(key));
            }
            String body = mergedJson.toString();
            Request r = new Request.Builder(ApiConstants.PAY_VERIFY_URL).setMethod(SdkConstants.REQUEST_METHOD).addHeader("Authorization", "Bearer " + AccountManager.getUserInfo().getToken()).setBody(body).build();
            NetworkManager.getInstance(this.context).sendRequest(r, new NetworkCallback() {
                public void onSuccess(String result) {
                    Log.i("LogUtils", getClass().getName() + " payVerify  success");
                    if (retry) {
                        removePending(orderId);
                    }
                }

                public void onFail(String result, int errCode) {
                    Log.i("LogUtils", getClass().getName() + " payVerify  fail:" + errCode + " " + result);
                    if (!retry) {
                        // The original input string is stored, not the built body, so a retry
                        // rebuilds the request with a fresh timestamp and signature.
                        savePending(orderId, purchaseData);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogUtils", getClass().getName() + " googlePayVerify", e);
        }
    }

    private synchronized void savePending(String orderId, String jstr) {
        JSONObject jsonObject;
        // The default "{}" gives a first save an empty object to start from; stored text that
        // fails to parse is also replaced by a new object, which drops the earlier entries.
        String json = this.prefs.getString(FAILED_PAYMENTS_KEY, "{}");
        try {
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject = new JSONObject();
        }
        try {
            jsonObject.put(orderId, jstr);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        this.prefs.edit().putString(FAILED_PAYMENTS_KEY, jsonObject.toString()).apply();
    }

    /**
     * Each stored purchase data is passed back through verifyWithRetry() with retry set.
     * Removal happens later, in the success callback.
     */
    public synchronized void retryPending() {
        String json = this.prefs.getString(FAILED_PAYMENTS_KEY, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                Iterator i = jsonObject.keys();
                while (i.hasNext()) {
                    // Each key's value is the stored purchase string; any exception stops the
                    // loop, and the entries not yet reached stay stored.
                    verifyWithRetry(jsonObject.getString((String) i.next()), true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private synchronized void removePending(String order) {
        String json = this.prefs.getString(FAILED_PAYMENTS_KEY, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // Removing an order that is not present leaves the object unchanged, but it is
                // still written back.
                jsonObject.remove(order);
                this.prefs.edit().putString(FAILED_PAYMENTS_KEY, jsonObject.toString()).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
