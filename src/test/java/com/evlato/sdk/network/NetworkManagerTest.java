/*
 * Sends requests through NetworkManager to BackendServer and checks which callback runs and with
 * what values. send builds one of two NetworkCallback forms, one overriding onFail with message
 * and code, the other onFailure with message, code and HTTP code. Each records its values into a
 * list in call order, which the tests read by index. checkNetwork is tested against the shadowed
 * connectivity manager.
 */
package com.evlato.sdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {
    /**
     * The IAP config endpoint, answered by BackendServer.
     */
    private static final String IAP_URL = "https://api.sdk-backend.example/v1/commonServer/getIapConfigData";

    @Before
    public void startServer() throws Exception {
        BackendServer.start();
    }

    /** Sends the request and idles the main looper until a callback has run. */
    static List<Object> send(Request request, final boolean overrideOnFail) throws Exception {
        final List<Object> result = new ArrayList<>();
        // overrideOnFail chooses which failure hook records values; the other hook keeps its
        // NetworkCallback default.
        NetworkCallback callback = overrideOnFail ? new NetworkCallback() {
            @Override
            public void onSuccess(String body) {
                result.add(body);
            }

            @Override
            public void onFail(String message, int code) {
                result.add(message);
                result.add(code);
            }
        } : new NetworkCallback() {
            @Override
            public void onSuccess(String body) {
                result.add(body);
            }

            @Override
            public void onFailure(String message, int code, int httpCode) {
                result.add(message);
                result.add(code);
                result.add(httpCode);
            }
        };
        NetworkManager.getInstance(RuntimeEnvironment.getApplication()).sendRequest(request, callback);
        // Up to 200 rounds of 25 ms, about five seconds; an empty list comes back if no callback
        // ran.
        for (int i = 0; i < 200 && result.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @Test
    public void answerWithCodeZeroReachesOnSuccess() throws Exception {
        // A known app_id gets code 0 and an IAP list, of which the first iap_id is checked.
        List<Object> result = send(new Request.Builder(IAP_URL).setBody("{\"app_id\":1001,\"platform_id\":2001}").build(), false);
        JSONObject body = new JSONObject((String) result.get(0));
        assertEquals(0, body.getInt("code"));
        assertEquals("yanyu.gem.60", body.getJSONArray("data").getJSONObject(0).getString("iap_id"));
    }

    @Test
    public void refusalAndUnreachableHostReachTheFailureOverrides() throws Exception {
        // An unknown app_id yields its message, code 1001 and HTTP 400, in the order onFailure
        // records them.
        List<Object> refused = send(new Request.Builder(IAP_URL).setBody("{\"app_id\":9}").build(), false);
        assertEquals("unknown app_id 9", refused.get(0));
        assertEquals(1001, refused.get(1));
        assertEquals(400, refused.get(2));

        // A host under .invalid never resolves, and the two-argument onFail then receives code -1.
        List<Object> unreachable = send(new Request.Builder("https://nowhere.invalid/x").build(), true);
        assertEquals(-1, unreachable.get(1));
    }

    @Test
    public void checkNetworkToastsWhenOffline() {
        Context context = RuntimeEnvironment.getApplication();
        NetworkManager manager = NetworkManager.getInstance(context);
        assertTrue(manager.checkNetwork());
        // With no active network, checkNetwork returns false and shows the offline toast.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(manager.checkNetwork());
        assertEquals("当前网络状况不佳", ShadowToast.getTextOfLatestToast());
    }
}
