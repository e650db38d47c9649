/*
 * Creates payment orders, sends verification data to one of two verifiers and polls the server for
 * an order's payment status, reporting each outcome on the EventBus. startThirdPay packs its
 * arguments into a PayOrder and hands it to selectPay. selectPay swaps in channel goods ids and
 * prices from IapConfigLoader, signs the order, posts it to the order-create endpoint and answers
 * on the "selectThirdPay" topic. startThreadPool begins a poll on the executor, after which
 * queryOrder and scheduleQueryRetry call each other, storing the attempt count in SpUtils under
 * the order id, until the order is paid or the retry cap is passed. notifyPayResult posts each
 * polling result as a Bundle on "payListener" and sends purchase broadcasts for success or final
 * failure.
 */
package com.evlato.sdk.oauth.pay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.api.ApiConstants;
import com.evlato.sdk.config.SdkConstants;
import com.evlato.sdk.http.model.BaseResponse;
import com.evlato.sdk.data.bean.pay.PayOrder;
import com.evlato.sdk.eventbus.EventBus;
import com.google.gson.Gson;
import com.evlato.sdk.network.NetworkCallback;
import com.evlato.sdk.network.NetworkManager;
import com.evlato.sdk.network.Request;
import com.evlato.sdk.oauth.AccountManager;
import com.evlato.sdk.utils.CryptoUtils;
import com.evlato.sdk.utils.DeviceUtils;
import com.evlato.sdk.utils.GsonProvider;
import com.evlato.sdk.utils.IapConfigLoader;
import com.evlato.sdk.utils.SpUtils;
import com.evlato.sdk.utils.TimeUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile PayManager instance;
    private Context context;
    private Gson gson;

    /**
     * Fixed pool of 10 threads; only startThreadPool submits to it, while later polls are posted
     * through a Handler.
     */
    private ExecutorService executor;

    private GooglePayVerifier channelPayHandler;
    private HWPayVerifier thirdPartyPayHandler;

    /**
     * Cap on query attempts for ordinary orders; scheduleQueryRetry gives up once the attempt
     * number exceeds it.
     */
    private int maxRetryCount = 5;
    private int scanPayMaxRetries = 60;
    /**
     * Base delay multiplied by the attempt number: attempt 1 waits 10000 ms, attempt 3 waits 30000
     * ms, attempt 5 waits 50000 ms.
     */
    private int retryDelayMs = 10000;
    /**
     * Scan payments poll at this fixed delay instead, so 60 attempts span about five minutes.
     */
    private int scanPayRetryDelayMs = 5000;
    /**
     * Order ids whose scan-pay polling is capped at 10 attempts rather than scanPayMaxRetries; a
     * null list is treated as empty.
     */
    private List<String> qrOrderIds;

    private PayManager(Context context) {
        executor = Executors.newFixedThreadPool(10);
        this.context = context;
        gson = GsonProvider.getGson();
        channelPayHandler = new GooglePayVerifier(context, gson);
        thirdPartyPayHandler = new HWPayVerifier(context, gson);

        // 配置尚未加载时拉取 IAP 配置
        if (!IapConfigLoader.loaded) {
            String merchantId = DeviceUtils.getAppId();
            String packageName = DeviceUtils.getChannelId();
            // Integer.parseInt throws NumberFormatException when either id is not a decimal
            // integer, which aborts construction and therefore the first getInstance call.
            IapConfigLoader.fetchIapConfig(context, Integer.parseInt(merchantId), Integer.parseInt(packageName), null);
        }
    }

    /**
     * Only the first call's context is kept; later calls return the existing instance and ignore
     * their argument.
     */
    public static PayManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager(context);
                }
            }
        }
        return instance;
    }

    public void onLoginSuccess() {
        Log.i("LogUtils",getClass().getName()+ " onLoginSuccess");
        // Hooks a successful login to both verifiers' retryPending, the channel verifier first and
        // then the third-party one.
        channelPayHandler.retryPending();
        thirdPartyPayHandler.retryPending();
    }

    public void startThirdPay(String merchantCode, String userId, String productId, int count, String currencyType,
                              int version, String notiyUrl, String appReturnUrl,
                              String signature, int salt, int reserved, int phoneType,
                              String input, String transferStr) {
        Log.d("LogUtils",getClass().getName() + "--thirdPay");
        PayOrder order = new PayOrder(merchantCode, userId, productId, count, currencyType,
                version, notiyUrl, appReturnUrl, signature, reserved, phoneType, input, transferStr);
        // The salt argument is stored as the order's pay type and takes no part in signing.
        order.setPayType(salt);
        selectPay(order);
    }

    /**
     * The config maps are keyed by the game's goods id, so the price is read under that id before
     * the goods id is replaced by the channel's.
     */
    public void selectPay(PayOrder order) {
        Log.d("LogUtils",getClass().getName() + "--selectPay");

        if (!IapConfigLoader.platformIapIdMap.isEmpty()){
            Log.i("LogUtils","渠道商品ID不为空");
            // 查询渠道商品ID映射
            String platformIapId = IapConfigLoader.platformIapIdMap.get(order.getGoodsId());
            String price = IapConfigLoader.priceMap.get(order.getGoodsId());
            if (!TextUtils.isEmpty(platformIapId)) {
                // 替换为渠道商品ID
                order.setGoodsId(platformIapId);
            }
            try {
                // 替换渠道商品价格
                if (!IapConfigLoader.priceMap.isEmpty()){
                    if (!TextUtils.isEmpty(price))
                    order.setPrice(price);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("LogUtils","替换渠道商品价格出错，商品ID为："+order.getGoodsId());
            }
            Log.i("LogUtils","替换后的商品ID为："+order.getGoodsId());
            Log.i("LogUtils","替换后的商品价格为："+order.getPrice());
        }else {
            Log.i("LogUtils","渠道商品ID为空");
        }

        // The timestamp is in seconds, and the sign is HMAC-SHA1 of the app id concatenated with
        // it without a separator: app id "12" at 345 seconds gives the source "12345".
        long timestamp = System.currentTimeMillis() / 1000;
        order.setTimestamp(timestamp);
        String source = String.valueOf(DeviceUtils.getAppId()) + timestamp;
        String hmacData = CryptoUtils.hmacSha1(DeviceUtils.getSignKey(), source);
        order.setSign(hmacData.trim()); // 会更新sign

        String reqData = gson.toJson(order);
        Log.d("LogUtils","sendOrderReq--url:https://api.payment.example");
        Log.d("LogUtils","sendOrderReq--reqData:" + reqData);
        // The create request is authorized with AccountManager's current token sent as a Bearer
        // header.
        Request request = new Request.Builder(ApiConstants.ORDER_CREATE)
                .setMethod(SdkConstants.POST)
                .addHeader("Authorization", "Bearer " + AccountManager.getInstance().getToken()) // 添加请求头
                .setBody(reqData)
                .build();

        Log.d("LogUtils", "sendOrderReq--request:" + request.toString());
        NetworkManager.getInstance(context).sendRequest(request, new NetworkCallback() {
            @Override
            public void onSuccess(String response) {
                BaseResponse res = new BaseResponse<>();
                res.setCode(0);
                try {
                    // Success is posted as code 0 with the order, now holding the server's
                    // order_id, serialized as the message; a missing data object or order_id falls
                    // into the catch and is posted as code -1 with the exception message.
                    JSONObject root = new JSONObject(response);
                    JSONObject data = root.optJSONObject("data");
                    String orderId = data.getString("order_id");
                    order.setOrderId(orderId);

                    res.setMessage(GsonProvider.getGson().toJson(order));
                    EventBus.getInstance().post(res,"selectThirdPay");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("LogUtils", "parse create order res fail", e);
                    res.setCode(-1);
                    res.setMessage(e.getMessage());
                    EventBus.getInstance().post(res,"selectThirdPay");
                }
            }

            // A refused order is reported with the server's code and message.
            @Override
            public void onFailure(String error, int code) {
                BaseResponse res = new BaseResponse<>();
                res.setCode(code);
                res.setMessage(error);
                EventBus.getInstance().post(res,"selectThirdPay");
            }
        });
    }

    public void commonPayVerify(String verifyData) {
        Log.i("LogUtils",getClass().getName() + " commonPayVerify");
        try {
            // verifyData must be a JSON object with an integer JK_PAY_TYPE: 1 goes to
            // channelPayHandler, 2 goes to thirdPartyPayHandler and any other value is ignored;
            // malformed JSON or a missing key is printed and swallowed.
            JSONObject jsonObject = new JSONObject(verifyData);
            int payType = jsonObject.getInt("JK_PAY_TYPE");
            Log.i("LogUtils",getClass().getName() + " commonPayVerify " + payType);
            jsonObject.remove("JK_PAY_TYPE");
            if (payType == 1) {
                // 渠道支付
                channelPayHandler.verify(verifyData);
            } else if (payType == 2) {
                // 三方支付
                thirdPartyPayHandler.verify(verifyData);
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * count is the number of queries already made; queryOrder adds one to it, so passing 0 makes
     * the first query attempt 1.
     */
    public void startThreadPool(final String orderID, final int count, final String payType){
        Log.i("LogUtils","OrderHandler--startThreadPool");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String body = buildQueryBody(orderID);
                queryOrder(body,orderID,count,payType);
            }
        };
        executor.execute(runnable);
    }

    /**
     * The signed string holds the same two fields as the JSON body, in key order: time 100 and
     * order "A1" give "event_time_client=100&order_id=A1"; a JSONException leaves the body partly
     * filled instead of failing.
     */
    private String buildQueryBody(String transactionId){
        long currentTime = TimeUtils.currentTimeSeconds();
        String key = "event_time_client="+currentTime+"&order_id="+transactionId;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("event_time_client",currentTime);
            jsonObject.put("order_id",transactionId);
            String hmacData = CryptoUtils.hmacSha1("YOUR_QUERY_SIGN_KEY", key);
            jsonObject.put("signature",hmacData.trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private void queryOrder(final String body, final String transactionId, int count, final String payType) {
        Log.d("LogUtils", "查单中");
        // This attempt's number, which the retry scheduler compares against the cap and multiplies
        // the delay by.
        final int finalQueryCount = count + 1;
        Request request = new Request.Builder(ApiConstants.ORDER_QUERY)
                .setMethod(SdkConstants.POST)
                .setBody(body)
                .build();
        NetworkManager.getInstance(context).sendRequest(request, new NetworkCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("LogUtils", " queryOrder onSuccess: " );
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray dataArray = jsonObject.optJSONArray("data");
                    // An empty or absent data array ends polling silently, with no retry scheduled
                    // and no result posted; the same happens when the first entry's order_id
                    // differs from the queried id.
                    if (dataArray == null || dataArray.length() <= 0) {
                        return;
                    }
                    String orderId = dataArray.getJSONObject(0).getString("order_id");
                    dataArray.getJSONObject(0).optString("real_currency_amount");
                    if (orderId.equals(transactionId)) {
                        String status = dataArray.getJSONObject(0).getString("pay_status");
                        Log.d("LogUtils", "订单状态：" + status);

                        // 状态 "0" 表示尚未支付，继续轮询
                        if ("0".equals(status)) {
                            // Each unpaid poll reports pay type and code -2 with the order JSON,
                            // so listeners see progress before the next attempt.
                            notifyPayResult(-2, -2, dataArray.getJSONObject(0).toString());
                            scheduleQueryRetry(orderId, finalQueryCount, payType, dataArray.getJSONObject(0).toString());
                        } else {
                            // Any status other than "0" counts as paid, and scan payments also get
                            // a bare "scanPaySuccess" event.
                            if (payType.equals("we_chat_scan_pay") || payType.equals("ali_scan_pay")) {
                                EventBus.getInstance().post("scanPaySuccess");
                            }

                            // Stores one more than maxRetryCount under the order id, the same key
                            // scheduleQueryRetry writes attempt numbers to, so the stored count
                            // already exceeds the ordinary cap.
                            SpUtils.putInt(context, transactionId, maxRetryCount + 1);

                            notifyPayResult(0, 0, dataArray.getJSONObject(0).toString());
                        }
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, int code) {
                Log.i("LogUtils", "query order fail : " + error);
                // A failed request is retried like an unpaid order; this minimal data holding only
                // order_id is what gets reported if the cap is reached.
                JSONObject failData = new JSONObject();
                try {
                    failData.put("order_id", transactionId);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                scheduleQueryRetry(transactionId, finalQueryCount, payType, failData.toString());

            }
        });
    }

    /**
     * resultCode 0 and 1 also send purchase and purchase-fail broadcasts built from the message's
     * iap_id, real_currency_type and real_currency_amount; other codes such as -2 only reach
     * payListener.
     */
    public void notifyPayResult(int payType,int resultCode, String message) {
        // 通知支付结果
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_PAY_TYPE",payType);
        bundle.putInt("KEY_PAY_CODE",resultCode);
        bundle.putString("KEY_MESSAGE",message);
        EventBus.getInstance().post(bundle,"payListener");
        // 支付成功时发送购买广播
        if (resultCode == 0){
            try {
                // optString and optInt fall back to "" and 0 for missing fields, so a sparse
                // message still broadcasts, and only non-JSON text reaches the catch.
                JSONObject object = new JSONObject(message);
                Bundle purchaseBundle = new Bundle();
                purchaseBundle.putString("content_id",object.optString("iap_id"));
                purchaseBundle.putInt("content_num",1);
                purchaseBundle.putString("currency",object.optString("real_currency_type"));
                purchaseBundle.putInt("currency_amount",object.optInt("real_currency_amount"));
                TrackSDK.postBroadcast("com.bradedex.action.purchase", purchaseBundle);
            }catch (Exception e){
                e.printStackTrace();
                Log.e("LogUtils","pay success broadcast", e);
            }
        }

        if (resultCode == 1){
            try {
                JSONObject object = new JSONObject(message);
                Bundle purchaseBundle = new Bundle();
                purchaseBundle.putString("content_id",object.optString("iap_id"));
                purchaseBundle.putInt("content_num",1);
                purchaseBundle.putString("currency",object.optString("real_currency_type"));
                purchaseBundle.putInt("currency_amount",object.optInt("real_currency_amount"));
                TrackSDK.postBroadcast("com.bradedex.action.purchasefail", purchaseBundle);
            }catch (Exception e){
                e.printStackTrace();
                Log.e("LogUtils","pay fail broadcast", e);
            }
        }
    }

    private void scheduleQueryRetry(final String transactionId, final int finalQueryCount, final String payType, final String data) {
        // The attempt number is recorded before deciding, so the stored count reflects the last
        // attempt even when polling stops here.
        SpUtils.putInt(context, transactionId, finalQueryCount);
        int MAX_RETRY_COUNT = this.maxRetryCount;
        // The delay grows linearly for ordinary orders, and scan payments override it with the
        // fixed scanPayRetryDelayMs.
        int DELAY_MS = retryDelayMs * finalQueryCount;
        if (payType.equals("we_chat_scan_pay") || payType.equals("ali_scan_pay")) {
            DELAY_MS = scanPayRetryDelayMs;
            if (qrOrderIds != null && qrOrderIds.contains(transactionId)) {
                MAX_RETRY_COUNT = 10;
            } else {
                MAX_RETRY_COUNT = scanPayMaxRetries;
            }
        }
        // With the default cap of 5, a new query is scheduled after each of attempts 1 to 5, and
        // failure is reported when attempt 6 also comes back unpaid or fails.
        if (finalQueryCount <= MAX_RETRY_COUNT) {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one; the retry passes finalQueryCount as count, and queryOrder increments
            // it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String body = buildQueryBody(transactionId);
                    queryOrder(body,transactionId,finalQueryCount,payType);
                }
            }, DELAY_MS);
        } else {
            // Scan payments close the QR code and drop the order from qrOrderIds before the final
            // failure, code 1, is reported with the last data.
            if (payType.equals("we_chat_scan_pay") || payType.equals("ali_scan_pay")) {
                EventBus.getInstance().post("closeQRCode");

                if (qrOrderIds != null && qrOrderIds.contains(transactionId)) {
                    qrOrderIds.remove(transactionId);
                }
            }
            notifyPayResult(1,1,data);
        }
    }
}
