/*
 * Wraps the Play Billing client in static state to sell single in-app products, consume and
 * acknowledge them, and report receipts and server verification results to one listener. init
 * builds the client and starts the connection, and a successful setup sweeps leftover purchases.
 * buyProduct then runs querySKUDetail, consumeBeforePurchase and launchBillingFlow, and purchase
 * results come back through the listener built in init. Server verification failures are kept as a
 * JSON list in SharedPreferences, and sendFailOrder replays the current user's entries, removing
 * each one the server accepts. init must run before any other method, because every one of them
 * uses the client, Gson or context it sets.
 */
package com.fennotec.sdk.googlepay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.fennotec.sdk.GooglePaySDK;
import com.fennotec.sdk.api.Api;
import com.fennotec.sdk.api.ApiImpl;
import com.fennotec.sdk.api.Callback;
import com.fennotec.sdk.api.Request;
import com.fennotec.sdk.bean.CustomPurchase;
import com.fennotec.sdk.bean.PayVerifyReq;
import com.fennotec.sdk.bean.Purchases;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fennotec.sdk.utils.LogUtils;
import com.fennotec.sdk.utils.PhoneInfo;
import com.fennotec.sdk.utils.SecretUtils;
import com.fennotec.sdk.utils.SharedPreferencesUtils;
import com.fennotec.sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class GooglePayUtil {

    private static final String TAG = "LogUtils";

    /**
     * Network client taken in init and used by checkGooglePayVerify to post receipts.
     */
    static ApiImpl mApi;

    /**
     * HTML escaping is off, so characters such as '=' in receipts and signatures are stored as
     * written rather than as unicode escapes.
     */
    private static Gson mGson;

    /**
     * Built once in init; every billing call goes through this instance.
     */
    public static BillingClient billingClient;
    private static PurchasesUpdatedListener purchasesListener;
    /**
     * Single receiver for all outcomes; each set call replaces it, and the purchase callbacks use
     * it without a null check, so it must be set before a purchase result arrives.
     */
    private static GooglePayVerifyListener mGooglePayVerifyListener;
    /**
     * SharedPreferences key that holds the list of purchases whose server verification failed.
     */
    private static String PAY_VERIFY_FAILURE = "payverifyfailure";
    private static Context mContext;

    /**
     * Set true only in a successful setup callback and cleared on reconnect or disconnect; methods
     * that see it false start a new connection.
     */
    private static boolean mIsServiceConnected = false;
    /**
     * Activity that launchBillingFlow needs, saved by buyProduct and reused as a fallback Toast
     * context.
     */
    private static Activity mActivity;

    /**
     * Order matters: the listener must exist before the client is built with it, and
     * connectService needs the client.
     */
    public static void init(Context context) {
        Log.d(TAG, "GooglePayUtil--createHelper");

        mGson = new GsonBuilder().disableHtmlEscaping().create();
        mApi = ApiImpl.getInstance(context);
        mContext = context;
        //初始化
        purchasesListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
                Log.d(TAG, "onPurchasesUpdated--result:" + result.getResponseCode() + "--msg:" + result.getDebugMessage());
                // Each PURCHASED item is consumed after a delay, acknowledged if needed, and
                // reported as a JSON receipt; PENDING items are skipped and come back later as new
                // updates.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    for (Purchase purchase : purchases) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            consumeProduct(purchase);
                            //确认尚未确认的购买
                            if (!purchase.isAcknowledged()) {
                                acknowledgePurchase(purchase);
                            }
                            //取出票据
                            try {
                                // The receipt holds two keys, the signature and the original
                                // purchase JSON, which are what the server check needs.
                                JSONObject res = new JSONObject();
                                res.put(GooglePayVerifyListener.KEY_SIGNATURE, purchase.getSignature());
                                res.put(GooglePayVerifyListener.KEY_PURCHASE_DATA, purchase.getOriginalJson());
                                mGooglePayVerifyListener.onSuccess(res.toString(), "");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Log.e(TAG, getClass().getName()  + " onPurchasesUpdated error", ex);
                                mGooglePayVerifyListener.onFail("notify fail:" + ex.getMessage());
                            }
                        }
                    }

                } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    //用户取消
                    mGooglePayVerifyListener.onFail(result.getDebugMessage());
                } else {
                    //其他异常
                    mGooglePayVerifyListener.onFail(result.getDebugMessage());
                }
            }
        };
        // Pending purchases must be enabled when the client is built, or build() fails.
        billingClient = BillingClient.newBuilder(context).setListener(purchasesListener).enablePendingPurchases().build();

        //连接gp服务
        GooglePayUtil.connectService();
    }

    /**
     * 连接谷歌play服务
     */
    public static void connectService() {
        if (billingClient != null) {
            // Cleared first, so calls made while setup is in progress start another connection
            // instead of using a half-ready client.
            mIsServiceConnected = false;
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    //回调BillingResponse
                    int resultCode = billingResult.getResponseCode();
                    String resultMsg = billingResult.getDebugMessage();
                    Log.d(TAG, "onBillingSetupFinished: " + resultCode + " " + resultMsg);
                    if (resultCode == BillingClient.BillingResponseCode.OK) {
                        mIsServiceConnected = true;
                        // Only after a good setup, so products bought earlier and left unconsumed
                        // are consumed and can be bought again.
                        GooglePayUtil.consumeHistoryPurchases();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    mIsServiceConnected = false;
                }
            });
        }
    }

    /**
     * 购买商品
     */
    public static void buyProduct(Activity activity, String sku, String extraOrderId, String cpOrderId, Integer serverId) {
        Log.d(TAG, "GooglePayUtil--buyProduct");
        // Without a connection no billing flow is attempted; the user is shown a Toast, and
        // activity or the saved activity supplies the context.
        if (!mIsServiceConnected) {
            LogUtils.i("GooglePay initialize fail , check account ");
            Toast.makeText(activity != null ? activity : mActivity, " the location of your google account maybe not supported ", Toast.LENGTH_SHORT).show();
        } else {
            // Saved before the async query because launchBillingFlow reads it later from a
            // callback.
            mActivity = activity;
            querySKUDetail(sku);
        }
    }

    /**
     * 购买商品前查询、消耗商品列表
     */
    private static void querySKUDetail(String skuStr) {
        Log.d(TAG, "GooglePayUtil--querySKUDetail--");
        if (!mIsServiceConnected) {
            // startConnection is asynchronous, so the query below is sent without waiting for
            // setup to finish.
            connectService();
        }
        SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
        // Exactly one SKU is queried as an in-app product; only a detail whose id equals skuStr
        // goes on to consumeBeforePurchase.
        List<String> skuList = Arrays.asList(skuStr);
        skuDetailsParamsBuilder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        //查询的商品列表
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && skuDetailsList.size() > 0) {
                            for (SkuDetails skuDetail : skuDetailsList) {
                                if (skuDetail.getSku().equals(skuStr)) {
                                    consumeBeforePurchase(skuDetail);
                                }
                            }
                        }
                    }
                }
        );
    }

    /**
     * 购买商品入口
     */
    public static void launchBillingFlow(SkuDetails skuDetails) {
        // Returns without notice when no activity was saved or init never ran, so the listener
        // hears nothing in that case.
        if (mActivity == null || billingClient == null) {
            return;
        }
        if (!mIsServiceConnected) {
            connectService();
        }
        BillingFlowParams billParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        // The result of the flow arrives in the purchasesListener built in init, not here.
        billingClient.launchBillingFlow(mActivity, billParams);
    }

    /**
     * 购买前消耗未消耗订单
     */
    public static void consumeBeforePurchase(SkuDetails skuDetails) {
        if (!mIsServiceConnected) {
            connectService();
        }
        // A product still owned cannot be bought again, so an owned PURCHASED copy is consumed
        // first and the flow starts only if that consume succeeds; otherwise the listener gets
        // onFail.
        Purchase p = queryPurchese(skuDetails.getSku());
        if (p != null && p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(p.getPurchaseToken())
                    .build();
            billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    Log.i(TAG, "consumeProduct res:" + billingResult.getResponseCode());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        launchBillingFlow(skuDetails);
                    } else {
                        mGooglePayVerifyListener.onFail("consumeProduct fail");
                    }
                }
            });
        } else {
            launchBillingFlow(skuDetails);
        }
    }

    /**
     * 消耗商品
     */
    private static void consumeProduct(Purchase p) {
        if (!mIsServiceConnected) {
            connectService();
        }
        Log.i(TAG, "consumeProduct:" + p.getPurchaseState());
        final Purchase ppt= p;
        // The Handler is tied to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        Handler handler = new Handler();
        // The consume is delayed 3000 ms, and the state is checked again when it runs; its result
        // is only logged.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    ConsumeParams consumeParams = ConsumeParams.newBuilder()
                            .setPurchaseToken(ppt.getPurchaseToken())
                            .build();
                    billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                            Log.i(TAG, "consumeProduct res:" + billingResult.getResponseCode());
                        }
                    });

                }
            }
        }, 3000);
    }


    /**
     * Reads the client's cached in-app purchases and returns the last PURCHASED one whose SKU
     * matches, or null when none match or the query fails.
     */
    private static Purchase queryPurchese(String skuStr) {
        Purchase p = null;
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            List<Purchase> purchases = purchasesResult.getPurchasesList();
            if (purchases != null && purchases.size() > 0) {
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.getSku().equals(skuStr)) {
                        p = purchase;
                    }
                }
            }
        }
        return p;
    }

    /**
     * 消耗未供货商品
     */
    private static void consumeHistoryPurchases() {
        if (!mIsServiceConnected) {
            connectService();
        }
        Log.i(TAG, "consumeHistoryPurchases");
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            List<Purchase> purchases = purchasesResult.getPurchasesList();
            if (purchases != null && purchases.size() > 0) {
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        consumeProduct(purchase);
                    }
                }

            }
        }
    }




    /**
     * 财务认证
     */
    private static void acknowledgePurchase(Purchase p) {
        if (!mIsServiceConnected) {
            connectService();
        }
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(p.getPurchaseToken())
                        .build();
        Log.i(TAG, "acknowledge pur");
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "Acknowledge purchase success");
                } else {
                    Log.i(TAG, "Acknowledge purchase failed,"
                            + "code=" + billingResult.getResponseCode()
                            + ",\n"
                            + "errorMsg=" + billingResult.getDebugMessage());
                }
            }
        };
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
    }

    /**
     * 执行google支付验证
     */
    private static void checkGooglePayVerify(final CustomPurchase customPurchase, final boolean isFailPay) {
        PayVerifyReq request = new PayVerifyReq();
        request.setInappDataSignature(customPurchase.getPurchase().getSignature());
        request.setInappPurchaseData(customPurchase.getPurchase().getOriginalJson());
        request.setOrderId(customPurchase.getExtraOrderId());
        // The event id is a fixed value sent with every verification request.
        request.setEventId(115);
        // Time is in whole seconds, e.g. 1234567 ms becomes 1234, so the signed string is the app
        // id followed by "1234".
        long time = System.currentTimeMillis() / 1000;
        request.setEventTime(time);
        String originStr = PhoneInfo.getAppId() + String.valueOf(time);
        // The signature is an HMAC-SHA1 of the app id plus the time, keyed with the app key; the
        // server can rebuild it from the eventTime it receives.
        String md5Sign = SecretUtils.hmacSHA1(PhoneInfo.getAppKey(),originStr).trim();
        request.setSignature(md5Sign);
        String signDataStr = mGson.toJson(request);
        Request.Builder builder = new Request.Builder(Api.GOOGLE_PAY_VERIFY);
        Request requestData = builder.method(StringUtils.POST)
                .addHeader("Authorization", "Bearer " + GooglePaySDK.mUser.getAccessToken())
                .addBody(signDataStr)
                .build();
        mApi.googlePayVerify(requestData, new Callback() {
            @Override
            public void onSuccess(String response) {
                if (mGooglePayVerifyListener != null) {
                    mGooglePayVerifyListener.onSuccess(response, "");
                }
                // Only a replayed record is removed after success; a first attempt was never
                // stored.
                if (isFailPay) {
                    removeFailOrder(customPurchase);
                }
            }

            @Override
            public void onFail(String msg, int status) {
                if (mGooglePayVerifyListener != null) {
                    mGooglePayVerifyListener.onFail(msg);
                }
                // Only a first attempt is saved after failure, so a replay that fails again is not
                // added to the list a second time.
                if (!isFailPay) {
                    saveFailOrder(customPurchase);
                }

            }
        });

    }

    /**
     * 已供货须认证的商品保存到SP中作为记录进行认证服务器认证
     */
    public static synchronized void saveFailOrder(CustomPurchase purchase) {
        String str = SharedPreferencesUtils.getSpString(mContext, PAY_VERIFY_FAILURE);
        List<CustomPurchase> list = new ArrayList<>();
        Purchases purchases = new Purchases();
        if (TextUtils.isEmpty(str)) {
            list.add(purchase);
        } else {
            purchases = mGson.fromJson(str, Purchases.class);
            list = purchases.getPurchases();
            list.add(purchase);
        }
        purchases.setPurchases(list);
        str = mGson.toJson(purchases);
        SharedPreferencesUtils.putSpString(mContext, PAY_VERIFY_FAILURE, str);
    }

    /**
     * 发送之前认证不通过记录中当前用户的认证记录发送到服务器认证
     */
    public static synchronized void sendFailOrder() {
        String str = SharedPreferencesUtils.getSpString(mContext, PAY_VERIFY_FAILURE);
        List<CustomPurchase> list = new ArrayList<>();
        if (!TextUtils.isEmpty(str)) {
            Purchases savedPurchases = mGson.fromJson(str, Purchases.class);
            if (savedPurchases != null && savedPurchases.getPurchases() != null) {
                // The loop runs over a copy, so removeFailOrder rewriting the stored list on each
                // success does not change the iteration.
                list.addAll(savedPurchases.getPurchases());
            }
            if (list != null && list.size() > 0) {
                for (CustomPurchase purchase : list) {
                    if (purchase.getOpenId() != null && purchase.getOpenId().equals(GooglePaySDK.mUser.getOpenId())) {
                        checkGooglePayVerify(purchase, true);
                    }
                }
            }
        }
    }

    /**
     * 删除认证通过的供货记录
     */
    public static synchronized void removeFailOrder(CustomPurchase purchase) {
        String str = SharedPreferencesUtils.getSpString(mContext, PAY_VERIFY_FAILURE);
        List<CustomPurchase> list = new ArrayList<>();
        Purchases purchases = new Purchases();
        if (!TextUtils.isEmpty(str)) {
            purchases = mGson.fromJson(str, Purchases.class);
            list = purchases.getPurchases();
            int index = -1;
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getExtraOrderId().equals(purchase.getExtraOrderId())) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    list.remove(index);
                }
            }
        }
        // An empty list is written as "", which the other methods read as no stored records, not
        // as JSON.
        if (list.size() == 0) {
            SharedPreferencesUtils.putSpString(mContext, PAY_VERIFY_FAILURE, "");
        } else {
            purchases.setPurchases(list);
            str = mGson.toJson(purchases);
            SharedPreferencesUtils.putSpString(mContext, PAY_VERIFY_FAILURE, str);
        }
    }

    /**
     * 谷歌支付回调接口
     */
    public static void setGooglePayVerifyListener(GooglePayVerifyListener listener) {
        mGooglePayVerifyListener = listener;
    }

}
