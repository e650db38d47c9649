package com.evlato.sdk.oauth.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.oauth.AccountManager;
import com.evlato.sdk.utils.IapConfigLoader;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private final List<Message> messages = new ArrayList<>();
    private Context context;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        context = RuntimeEnvironment.getApplication();
        ConfigManager.init(context);
        TrackSDK.init(context, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        });
        AccountManager.getInstance().login("u1", "token-u1", "player", new ArrayList<>());
        waitFor(() -> IapConfigLoader.loaded);
    }

    interface Condition {
        boolean met();
    }

    private static void waitFor(Condition condition) throws Exception {
        for (int i = 0; i < 500 && !condition.met(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Bundle message(int what, int count) throws Exception {
        waitFor(() -> messages.stream().filter(m -> m.what == what).count() >= count);
        return (Bundle) messages.stream().filter(m -> m.what == what).skip(count - 1).findFirst().get().obj;
    }

    private String createOrder(String productId) throws Exception {
        int before = (int) messages.stream().filter(m -> m.what == 306).count();
        TrackSDK.launchPurchase("s1", "Server 1", "r1", 5, "Hero", 499, "60 Gems", "game-1", "ext", 0, 0, 0, "biz", productId);
        Bundle created = message(306, before + 1);
        assertEquals(0, created.getInt("third_pay_code"));
        return new JSONObject(created.getString("third_pay_message")).getString("order_id");
    }

    @Test
    public void anOrderIsCreatedWithTheChannelsGoodsAndPrice() throws Exception {
        String orderId = createOrder("yanyu.gem.300");
        JSONObject order = BackendServer.orders.get(orderId);
        assertEquals("com.jk.yyjn.gem300", order.getString("goods_id"));
        assertEquals(1999, order.getInt("real_currency_amount"));
        assertEquals("game-1", order.getString("game_order_id"));
    }

    @Test
    public void aVerifiedPurchasePaysTheOrderAndTheQueryReportsSuccess() throws Exception {
        String orderId = createOrder("yanyu.gem.60");
        BackendServer.stop();
        String purchase = "{\"productId\":\"com.jk.yyjn.gem60\",\"purchaseState\":0,\"purchaseToken\":\"t1\"}";
        TrackSDK.commonPayVerify(new JSONObject().put("JK_PAY_TYPE", 1).put("inapp_data_signature", "sig")
                .put("inapp_purchase_data", purchase).put("order_id", orderId).toString());
        waitFor(() -> context.getSharedPreferences("GooglePayShare", 0).getString("googlePayverifyfailure", "").contains(orderId));
        BackendServer.start();
        assertEquals("0", BackendServer.orders.get(orderId).getString("pay_status"));

        PayManager.getInstance(context).onLoginSuccess();
        waitFor(() -> "1".equals(BackendServer.orders.get(orderId).optString("pay_status")));
        assertEquals("1", BackendServer.orders.get(orderId).getString("pay_status"));

        TrackSDK.queryOrder(orderId, "");
        Bundle result = message(304, 1);
        assertEquals(0, result.getInt("pay_type"));
        assertEquals(orderId, new JSONObject(result.getString("pay_message")).getString("order_id"));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.bradedex.action.purchase", broadcasts.get(broadcasts.size() - 1).getAction());
    }

    @Test
    public void anUnpaidOrderIsProcessingUntilTheLimitThenFails() throws Exception {
        String orderId = createOrder("yanyu.gem.60");
        TrackSDK.queryOrder(orderId, "");
        assertEquals(-2, message(304, 1).getInt("pay_type"));
        for (int i = 2; i <= 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            message(304, i);
        }
        assertEquals(1, message(304, 7).getInt("pay_type"));
        assertEquals(-2, messages.stream().filter(m -> m.what == 304).skip(5).findFirst().map(m -> ((Bundle) m.obj).getInt("pay_type")).get().intValue());
    }

    @Test
    public void aFailedThirdPartyVerificationIsResentWithItsPurchaseData() throws Exception {
        String orderId = createOrder("yanyu.gem.60");
        BackendServer.orders.get(orderId).put("auth_code", "A1");
        BackendServer.stop();
        TrackSDK.commonPayVerify(new JSONObject().put("JK_PAY_TYPE", 2).put("pay_verify_order_id", orderId)
                .put("auth_code", "A1").toString());
        waitFor(() -> context.getSharedPreferences("HWPayShare", 0).getString("payverifyfailure", "").contains(orderId));
        BackendServer.start();
        PayManager.getInstance(context).onLoginSuccess();
        waitFor(() -> "1".equals(BackendServer.orders.get(orderId).optString("pay_status")));
        assertEquals("1", BackendServer.orders.get(orderId).getString("pay_status"));
        waitFor(() -> !context.getSharedPreferences("HWPayShare", 0).getString("payverifyfailure", "").contains(orderId));
        assertTrue(!context.getSharedPreferences("HWPayShare", 0).getString("payverifyfailure", "").contains(orderId));
    }
}
