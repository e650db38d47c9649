/*
 * Sends a Google Play purchase to the server for verification and keeps failed first attempts in
 * SharedPreferences. verifyWithRetry turns the purchase JSON into a PayRequest, signs it with an
 * HMAC over device id plus Unix seconds, and posts it through NetworkManager with the user's
 * bearer token. A failed first attempt appends a PurchaseRecord to a Gson-serialized PurchaseList.
 * retryPending resends the current user's records, and a successful retry removes its record by
 * order id. The three methods that touch the list are synchronized on the instance, so each
 * read-modify-write of the stored list runs alone.
 */
package com.evlato.sdk.oauth.pay;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.evlato.sdk.api.ApiConstants;
import com.evlato.sdk.bean.PayRequest;
import com.evlato.sdk.bean.PurchaseList;
import com.evlato.sdk.bean.PurchaseRecord;
import com.evlato.sdk.config.SdkConstants;
import com.google.gson.Gson;
import com.evlato.sdk.network.NetworkCallback;
import com.evlato.sdk.network.NetworkManager;
import com.evlato.sdk.network.Request;
import com.evlato.sdk.oauth.AccountManager;
import com.evlato.sdk.utils.CryptoUtils;
import com.evlato.sdk.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GooglePayVerifier {
    /**
     * Preferences key that holds the JSON PurchaseList of failed verifications.
     */
    private static String FAILED_PAYMENTS_KEY = "googlePayverifyfailure";
    private Context context;
    private Gson gson;
    private SharedPreferences prefs;

    public GooglePayVerifier(Context ctx, Gson g) {
        this.context = ctx;
        this.gson = g;
        this.prefs = this.context.getSharedPreferences("GooglePayShare", Context.MODE_PRIVATE);
    }

    /**
     * First attempt: retry is false, so a failure queues the purchase and a success leaves the
     * store unchanged.
     */
    public void verify(String purchaseData) {
        verifyWithRetry(purchaseData, false);
    }

    public void verifyWithRetry(String purchaseData, final boolean retry) {
        Log.i("LogUtils", getClass().getName() + " googlePayVerify");
        try {
            // The input must contain inapp_data_signature, inapp_purchase_data and order_id; a
            // missing key throws JSONException, caught below, so nothing is sent or queued.
            JSONObject json = new JSONObject(purchaseData);
            final PayRequest payRequest = new PayRequest();
            payRequest.setDataSignature(json.getString("inapp_data_signature"));
            payRequest.setPurchaseData(json.getString("inapp_purchase_data"));
            payRequest.setOrderId(json.getString("order_id"));
            payRequest.setPayType(115);
            // Milliseconds become whole seconds, for example 12345 ms gives 12.
            long timeClient = System.currentTimeMillis() / 1000;
            payRequest.setTimestamp(timeClient);
            // HMAC-SHA1 keyed with the sign key over the device id followed directly by the same
            // timestamp that is sent in the body.
            payRequest.setSignature(CryptoUtils.hmacSha1(DeviceUtils.getSignKey(), String.valueOf(DeviceUtils.getDeviceId()) + String.valueOf(timeClient)).trim());

            Request request = new Request.Builder(ApiConstants.GOOGLE_PAY_VERIFY_URL).setMethod(SdkConstants.REQUEST_METHOD).addHeader("Authorization", "Bearer " + AccountManager.getUserInfo().getToken()).setBody(this.gson.toJson(payRequest)).build();
            NetworkManager.getInstance(this.context).sendRequest(request, new NetworkCallback() {
                public void onSuccess(String result) {
                    Log.i("LogUtils", getClass().getName() + " googlePayVerify  success");
                    // Only a retried purchase is in the store, so removal happens only on a retry.
                    if (retry) {
                        PurchaseRecord p = new PurchaseRecord();
                        p.setOrderId(payRequest.getOrderId());
                        removePending(p);
                    }
                }

                public void onFail(String result, int errorCode) {
                    Log.i("LogUtils", getClass().getName() + " googlePayVerify  fail:" + errorCode + " " + result);
                    // A retry that fails again is not added a second time; its stored record stays
                    // as it was.
                    if (!retry) {
                        PurchaseRecord p = new PurchaseRecord();
                        p.setOrderId(payRequest.getOrderId());
                        p.setPurchaseData(payRequest.getPurchaseData());
                        p.setSignature(payRequest.getDataSignature());
                        // The account id ties the record to its user; retryPending skips records
                        // that belong to other users.
                        p.setAccountId(AccountManager.getUserInfo().getUserId());
                        savePending(p);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogUtils", getClass().getName() + " googlePayVerify", e);
        }
    }

    /**
     * Appends without checking for duplicates, so the same order can be queued more than once.
     */
    private synchronized void savePending(PurchaseRecord purchase) {
        String json = this.prefs.getString(FAILED_PAYMENTS_KEY, "");
        List<PurchaseRecord> pendingList = new ArrayList();
        PurchaseList purchases = new PurchaseList();
        // An empty store starts a new list holding only this record; otherwise the stored list is
        // loaded and the record is appended to it.
        if (TextUtils.isEmpty(json)) {
            pendingList.add(purchase);
        } else {
            purchases = (PurchaseList) this.gson.fromJson(json, PurchaseList.class);
            pendingList = purchases.getRecords();
            pendingList.add(purchase);
        }
        purchases.setRecords(pendingList);
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so the next synchronized call reads the new list.
        this.prefs.edit().putString(FAILED_PAYMENTS_KEY, this.gson.toJson(purchases)).apply();
    }

    /**
     * Records with a null account id or another user's id are skipped and stay stored. Each
     * matching record is rebuilt into the JSON shape verifyWithRetry expects and sent with retry
     * set; it is removed only from the success callback.
     */
    public synchronized void retryPending() {
        String json = this.prefs.getString(FAILED_PAYMENTS_KEY, "");
        if (!TextUtils.isEmpty(json)) {
            PurchaseList purchases = (PurchaseList) this.gson.fromJson(json, PurchaseList.class);
            if (purchases.getRecords() != null) {
                for (PurchaseRecord p : purchases.getRecords()) {
                    if (!(p.getAccountId() == null || !p.getAccountId().equals(AccountManager.getUserInfo().getUserId()))) {
                        try {
                            JSONObject verifyJson = new JSONObject();
                            verifyJson.put("inapp_data_signature", p.getSignature());
                            verifyJson.put("inapp_purchase_data", p.getPurchaseData());
                            verifyJson.put("order_id", p.getOrderId());
                            verifyWithRetry(verifyJson.toString(), true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    private synchronized void removePending(PurchaseRecord purchase) {
        // A null or empty order id changes nothing.
        if (!TextUtils.isEmpty(purchase.getOrderId())) {
            String json = this.prefs.getString(FAILED_PAYMENTS_KEY, "");
            if (!TextUtils.isEmpty(json)) {
                PurchaseList purchases = (PurchaseList) this.gson.fromJson(json, PurchaseList.class);
                if (purchases.getRecords() == null) {
                    return;
                }
                List<PurchaseRecord> pendingList = purchases.getRecords();
                // Linear search for the first record with a matching order id; when none matches,
                // i ends at the list size and becomes -1. Only the first match is removed, so a
                // duplicate left by savePending stays stored.
                int i = 0;
                while (i < pendingList.size()) {
                    if (purchase.getOrderId().equals(((PurchaseRecord) pendingList.get(i)).getOrderId())) {
                        break;
                    }
                    i++;
                }
                if (i >= pendingList.size()) {
                    i = -1;
                }
                if (i >= 0) {
                    pendingList.remove(i);
                }
                purchases.setRecords(pendingList);
                // The list is written back even when nothing was removed.
                this.prefs.edit().putString(FAILED_PAYMENTS_KEY, this.gson.toJson(purchases)).apply();
            }
        }
    }
}
