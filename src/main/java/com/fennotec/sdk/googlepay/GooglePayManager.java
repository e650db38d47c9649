/*
 * Runs the Google Play purchase path. init must run first, because the other methods use the
 * stored context, API client and Gson. getGoodsInfo loads the channel goods mapping if it is not
 * yet loaded. replace then swaps the item id, price and name for the channel values. sendOrderReq
 * signs the order and posts it, and a successful reply starts the Google Play purchase with the
 * server's order id. launchPurchase skips the server order step: it checks that Google Play
 * services is installed and starts the purchase directly.
 */
package com.fennotec.sdk.googlepay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;
import android.widget.Toast;

import com.fennotec.sdk.GooglePaySDK;
import com.fennotec.sdk.api.Api;
import com.fennotec.sdk.api.ApiImpl;
import com.fennotec.sdk.api.Callback;
import com.fennotec.sdk.api.Request;
import com.fennotec.sdk.bean.Order;
import com.fennotec.sdk.bean.OrderResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fennotec.sdk.utils.GetGoodsInfoUtils;
import com.fennotec.sdk.utils.PhoneInfo;
import com.fennotec.sdk.utils.SecretUtils;
import com.fennotec.sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GooglePayManager {
    /**
     * Set by init. launchPurchase and getGoodsInfo use it in place of the activity passed to them.
     */
    public static Context mContext;
    private static Gson mGson;
    private static int RC_REQUEST = 10001;
    private static ApiImpl mApi;

    /**
     * sdk初始化方法，进行google pay的初始化
     */
    public static void init(Context context) {
        Log.d("LogUtils", "GooglePayManager--init");
        mContext = context;

        mApi = ApiImpl.getInstance(context);


        // With HTML escaping off, characters such as <, > and = in order fields are written
        // literally instead of as unicode escapes.
        mGson = new GsonBuilder()
                .disableHtmlEscaping()
                .create();

        // 初始化Google Play相关
        GooglePayUtil.init(context);

    }

    /**
     * Collects every installed package name and reports whether the exact given name is among
     * them.
     */
    protected static boolean isHaveGooglePlay(Context context, String packageName) {
        List<PackageInfo> pInfo;
        List<String> pName;
        pInfo = context.getPackageManager().getInstalledPackages(0);
        pName = new ArrayList<>();

        String pn;
        if (pInfo != null) {
            for (int i = 0; i < pInfo.size(); i++) {
                pn = pInfo.get(i).packageName;
                pName.add(pn);
            }
        }

        return pName.contains(packageName);
    }

    /**
     * CP需要调用这个地方作为入口，进入SDK的支付流程
     *
     * @param gooleItemId 商品Id
     * @param cpOrderId   cp生成的订单号
     * @param serverId    服务器Id
     */
    public static synchronized void launchPurchase(final Activity activity, final String gooleItemId,
                                                   final String orderId, final String cpOrderId,
                                                   final int serverId) {
        Log.i("Phone", "launchPurchase----activity:" + activity.getPackageName());
        Boolean isHaveGooglePlayService = isHaveGooglePlay(mContext, StringUtils.GOOGLE_PLAY_SERVICE_PACKEGE_NAME);

        if (isHaveGooglePlayService) {
            launchPurchaseFlow(activity, gooleItemId, orderId, cpOrderId, serverId);
        } else {
            // 可能无GooglePlay
            Toast.makeText(mContext, " not install GooglePlay && GooglePlayService", Toast.LENGTH_SHORT).show();
        }

    }


    public static void getGoodsInfo(final Activity activity, final Order order) {
        // If the mapping is not loaded, replace runs only in the success callback. On failure
        // nothing happens and no order is sent.
        if (!GetGoodsInfoUtils.hasGetGoodsInfo) {
            GetGoodsInfoUtils.getGoodsIdInfo(mContext, PhoneInfo.getAppId(),
                    PhoneInfo.getPlatformId(), new GetGoodsInfoUtils.OnGetGoodsInfoListener() {
                        @Override
                        public void onGetGoodsInfoFail(int code, String msg) {
                        }

                        @Override
                        public void onGetGoodsInfoSuccess(String messge) {
                            GooglePayManager.replace(activity, order);
                        }
                    });
        } else {
            GooglePayManager.replace(activity, order);
        }
    }

    private static void replace(Activity activity, Order order) {
        // Orders are sent only when the channel goods mapping holds the item. Otherwise the order
        // is dropped.
        if (GetGoodsInfoUtils.goodsIdMap.containsKey(order.getIapId())) {
            Log.i("LogUtils", "渠道商品ID不为空");
            // The item id is overwritten before the price and name lookups, so those maps are
            // keyed by the channel id. For example, if "gem_100" maps to "ch_gem_100", the price
            // is read for "ch_gem_100".
            String channelGoodsId = GetGoodsInfoUtils.goodsIdMap.get(order.getIapId());
            order.setIapId(channelGoodsId);

            try {
                // A missing price makes Integer.valueOf throw. The catch then keeps the replaced
                // id and the original amount, and the order is still sent. Because the name is set
                // after the price, it also stays unchanged.
                if (!GetGoodsInfoUtils.channelGoodsPriceMap.isEmpty()) {
                    String channelPrice = GetGoodsInfoUtils.channelGoodsPriceMap.get(order.getIapId());
                    order.setRealCurrencyAmount(Integer.valueOf(channelPrice));
                    order.setGoodsName(GetGoodsInfoUtils.channelGoodsNameMap.get(order.getIapId()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("LogUtils", "替换渠道商品价格出错，商品ID为：" + order.getIapId());
            }

            Log.i("LogUtils", "替换后的商品ID为：" + order.getIapId());
            Log.i("LogUtils", "替换后的商品价格为：" + order.getRealCurrencyAmout());
            sendOrderReq(activity, order);
        } else {
            Log.i("LogUtils", "渠道商品ID为空");
        }
    }

    public static void sendOrderReq(final Activity activity, final Order order) {
        // Requires GooglePaySDK.mUser to be set, since the account fields and the access token
        // come from it.
        order.setAccountType(GooglePaySDK.mUser.getAccounType());
        order.setAccountName(GooglePaySDK.mUser.getAccountName());
        order.setEventId(118);

        // Time in whole seconds. The signature is an HMAC-SHA1 keyed by the app key over the app
        // id followed by this timestamp; app id 12 and time 1500 give "121500".
        long currenttime = System.currentTimeMillis() / 1000;
        order.setEventTime(currenttime);
        String data = String.valueOf(PhoneInfo.getAppId()) + String.valueOf(currenttime);
        order.setSignature(SecretUtils.hmacSHA1(PhoneInfo.getAppKey(), data).trim());
        // Serialized only after every field, including the signature, has been set on the order.
        String reqData = mGson.toJson(order);
        Log.d("LogUtils", "sendOrderReq--url:https://api.paysdk.example ");
        Log.d("LogUtils", "sendOrderReq--reqData:" + reqData);
        Request request = new Request.Builder(Api.URL_GOOGLE_PAY)
                .method(StringUtils.POST)
                .addHeader("Authorization", "Bearer " + GooglePaySDK.mUser.getAccessToken())
                .addBody(reqData)
                .build();

        Log.d("LogUtils", "sendOrderReq--request:" + request.toString());

        mApi.onOrder(request, new Callback() {
            @Override
            public void onSuccess(String s) {
                // Takes the order id from the server's reply and starts the purchase with the
                // channel item id. A failed request is ignored.
                OrderResponse orderResponse;
                orderResponse = mGson.fromJson(s, OrderResponse.class);
                String orderId = orderResponse.getData().getOrderId();

                launchPurchaseFlow(activity, order.getIapId(), orderId, order.getCpOrderId(), order.getServerId());
            }

            @Override
            public void onFail(String msg, int code) {

            }
        });
    }

    /**
     * Uses the same class lock as launchPurchase and sendFailOrder, so purchase starts and the
     * resending of failed orders never overlap.
     */
    private synchronized static void launchPurchaseFlow(Activity activity, String gooleItemId,
                                                        String orderId, String cpOrderId, Integer serverId) {

        GooglePayUtil.buyProduct(activity, gooleItemId, orderId, cpOrderId, serverId);
    }

    // 发送上次失败的订单
    public synchronized static void sendFailOrder() {
        // Hands the resend of the last failed order to GooglePayUtil.
        GooglePayUtil.sendFailOrder();
    }
}
