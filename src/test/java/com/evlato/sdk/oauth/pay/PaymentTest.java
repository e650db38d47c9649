/*
 * Drives purchases end to end against the in-process BackendServer: each test creates an order
 * through Initialization.launchPurchase, then verifies, queries or resends it and checks the
 * stored order, the pending-verification preferences and the listener results. setUp signs in as a
 * guest and waits for the IAP configuration before any order is made. Both listeners append a
 * tagged string to the shared results list, so tests read outcomes in arrival order and remove
 * entries as they consume them.
 */
package com.evlato.sdk.oauth.pay;

import static com.evlato.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.PaidByTest;
import com.evlato.sdk.CreateOrderListener;
import com.evlato.sdk.Initialization;
import com.evlato.sdk.PayListener;
import com.evlato.sdk.SdkTestSupport;
import com.evlato.sdk.utils.IapConfigLoader;
import com.vallavel.line.Origin;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/** Purchases as the game makes them through Initialization, with their results on its listeners. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * Results from both listeners in arrival order, each prefixed with the callback's kind so
     * tests can tell them apart with startsWith.
     */
    private final List<String> results = new ArrayList<>();
    private Context context;

    @Before
    public void setUp() throws Exception {
        new SdkTestSupport();
        context = RuntimeEnvironment.getApplication();
        SdkTestSupport.signInAsGuest(Robolectric.buildActivity(Origin.class).setup().get());
        // Blocks until IapConfigLoader reports loaded, so every test starts with the configuration
        // in place.
        waitFor(() -> IapConfigLoader.loaded);
        Initialization.setCreateOrderListener(new CreateOrderListener() {
            @Override
            public void onSuccess(int code, String message) {
                results.add("created " + message);
            }

            @Override
            public void onFail(int code, String message) {
                results.add("not created " + code + " " + message);
            }
        });
        Initialization.setPayListener(new PayListener() {
            @Override
            public void onSuccess(int code, String message) {
                results.add("paid " + message);
            }

            @Override
            public void onFail(int code, String message) {
                results.add("failed " + message);
            }

            @Override
            public void onCancel(int code, String message) {
                results.add("cancelled " + message);
            }

            @Override
            public void onProcessing(int code, String message) {
                results.add("processing " + message);
            }
        });
    }

    /**
     * Launches a purchase for the product and returns the new order's id, read from the JSON that
     * the create-order listener passes as its message. The assert fails with the recorded text if
     * the first result is not a created order. The entry is removed so later waits see only new
     * results.
     */
    private String createOrder(String productId) throws Exception {
        Initialization.launchPurchase("s1", "Server 1", "r1", 5, "Hero", 499, "60 Gems", "game-1", "ext", 0, 0, 0, "biz", productId);
        waitFor(() -> !results.isEmpty());
        assertTrue(results.get(0), results.get(0).startsWith("created "));
        return new JSONObject(results.remove(0).substring("created ".length())).getString("order_id");
    }

    /**
     * Reads a string from the named SharedPreferences file, or the empty string when it is absent;
     * tests use it to see which order ids are stored for a later resend.
     */
    private String pending(String store, String key) {
        return context.getSharedPreferences(store, 0).getString(key, "");
    }

    @Test
    public void anOrderIsCreatedWithTheChannelsGoodsAndPrice() throws Exception {
        // The product id given to the SDK becomes the channel goods id and amount on the server's
        // order, here yanyu.gem.300 to com.jk.yyjn.gem300 at 1999.
        String orderId = createOrder("yanyu.gem.300");
        JSONObject order = BackendServer.orders.get(orderId);
        assertEquals("com.jk.yyjn.gem300", order.getString("goods_id"));
        assertEquals(1999, order.getInt("real_currency_amount"));
        assertEquals("game-1", order.getString("game_order_id"));
    }

    @Test
    public void onlyAPurchaseSignedByPlayPaysTheOrderAndAFailedVerificationIsResent() throws Exception {
        String orderId = createOrder("yanyu.gem.60");
        String purchase = "{\"productId\":\"com.jk.yyjn.gem60\",\"purchaseState\":0,\"purchaseToken\":\"t1\"}";
        JSONObject verify = new JSONObject().put("JK_PAY_TYPE", 1).put("inapp_purchase_data", purchase).put("order_id", orderId);
        // A signature of "x" does not pass the Play check, so the order stays unpaid and its id is
        // stored under googlePayverifyfailure.
        Initialization.commonPayVerify(verify.put("inapp_data_signature", "x").toString());
        waitFor(() -> pending("GooglePayShare", "googlePayverifyfailure").contains(orderId));
        assertEquals("0", BackendServer.orders.get(orderId).getString("pay_status"));

        // With the server stopped, even a correctly signed purchase cannot be verified, so it is
        // stored as failed as well.
        BackendServer.stop();
        Initialization.commonPayVerify(verify.put("inapp_data_signature", PaidByTest.sign(purchase)).toString());
        // More than two pieces after splitting needs at least two occurrences of the order id,
        // which shows the second verification was saved too.
        waitFor(() -> pending("GooglePayShare", "googlePayverifyfailure").split(orderId).length > 2);
        BackendServer.start();
        assertEquals("0", BackendServer.orders.get(orderId).getString("pay_status"));
        // After a login success the stored verifications are sent again; with the server back up,
        // the signed one pays the order.
        PayManager.getInstance(context).onLoginSuccess();
        waitFor(() -> "1".equals(BackendServer.orders.get(orderId).optString("pay_status")));

        // Querying the paid order reports paid with the order JSON, and the last broadcast sent
        // carries the purchase action.
        Initialization.queryOrder(orderId);
        waitFor(() -> !results.isEmpty());
        assertEquals(orderId, new JSONObject(results.get(0).substring("paid ".length())).getString("order_id"));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.bradedex.action.purchase", broadcasts.get(broadcasts.size() - 1).getAction());
    }

    @Test
    public void anUnpaidOrderIsProcessingUntilTheLimitThenFails() throws Exception {
        String orderId = createOrder("yanyu.gem.60");
        Initialization.queryOrder(orderId);
        // Each of six queries of an unpaid order reports processing. Advancing the main looper 60
        // seconds lets the next scheduled query run, and the result after the sixth processing is
        // a failure.
        for (int i = 1; i <= 6; i++) {
            waitFor(() -> !results.isEmpty());
            assertTrue(results.remove(0).startsWith("processing "));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        }
        waitFor(() -> !results.isEmpty());
        assertTrue(results.get(0), results.get(0).startsWith("failed "));
    }

    @Test
    public void aMyCardOrderIsPaidOnlyOnceMyCardTookThePaymentAndItsVerificationIsResent() throws Exception {
        String orderId = createOrder("yanyu.gem.60");
        // The auth code that the server issued for the order's payment page.
        BackendServer.orders.get(orderId).put("auth_code", "A1");
        // JK_PAY_TYPE 2 with an auth code verifies a MyCard order. MyCard has not taken the
        // payment yet, so the order stays unpaid and is stored under payverifyfailure in
        // HWPayShare.
        Initialization.commonPayVerify(new JSONObject().put("JK_PAY_TYPE", 2).put("pay_verify_order_id", orderId)
                .put("auth_code", "A1").toString());
        waitFor(() -> pending("HWPayShare", "payverifyfailure").contains(orderId));
        assertEquals("0", BackendServer.orders.get(orderId).getString("pay_status"));

        // Once the auth code counts as paid at MyCard, the resend on login pays the order and
        // removes its id from the stored list.
        BackendServer.paidAtMyCard.add("A1");
        PayManager.getInstance(context).onLoginSuccess();
        waitFor(() -> "1".equals(BackendServer.orders.get(orderId).optString("pay_status")));
        assertEquals("1", BackendServer.orders.get(orderId).getString("pay_status"));
        waitFor(() -> !pending("HWPayShare", "payverifyfailure").contains(orderId));
        assertTrue(!pending("HWPayShare", "payverifyfailure").contains(orderId));
    }
}
