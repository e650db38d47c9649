package com.evlato.sdk.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evlato.sdk.AnalyticsAgent;
import com.evlato.sdk.Initialization;
import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.utils.SpUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Before
    public void startServer() throws Exception {
        BackendServer.start();
    }

    /** Lets the uploads of this test finish, so that the next test's uploads can start. */
    @After
    public void finishUploads() throws Exception {
        Field field = EventUploader.class.getDeclaredField("uploadThread");
        field.setAccessible(true);
        for (int i = 0; i < 500 && field.get(null) != null && ((Thread) field.get(null)).isAlive(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static JSONObject custom(int eventId, int index) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < 400 && found.size() <= index; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            found.clear();
            for (JSONObject event : BackendServer.events("")) {
                if (event.optInt("eventId") == eventId) {
                    found.add(event);
                }
            }
        }
        return found.get(index);
    }

    private static Context start() throws Exception {
        // An upload left by another test class waits for replies that went with that test's main
        // looper: start a new one.
        Field uploadThread = EventUploader.class.getDeclaredField("uploadThread");
        uploadThread.setAccessible(true);
        uploadThread.set(null, null);
        Context context = RuntimeEnvironment.getApplication();
        ConfigManager.init(context);
        TrackSDK.init(context, new Handler(Looper.getMainLooper()));
        AnalyticsAgent.onPageStart(context, "Origin");
        return context;
    }

    /** The events of that name the server has received, once at least count have arrived. */
    static List<JSONObject> received(String eventName, int count) throws Exception {
        for (int i = 0; i < 400 && BackendServer.events(eventName).size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return BackendServer.events(eventName);
    }

    @Test
    public void eachAnalyticsCallReachesTheServerWithItsFields() throws Exception {
        start();
        AnalyticsAgent.roleRegister("s1", "Server 1", "r1", "Hero", 1, 0, 10L);
        AnalyticsAgent.roleLogin("s1", "Server 1", "r1", "Hero", 5, 2, 1500L);
        AnalyticsAgent.payRequest("o1", "gem60", "60 Gems", 4.99, "USD");
        AnalyticsAgent.paySuccess("o1", "gem60", "60 Gems", 4.99, "USD");
        AnalyticsAgent.payFail("o2", "gem60", "60 Gems", 4.99, "USD", "declined");
        AnalyticsAgent.payCancel("o3", "gem60", "60 Gems", 4.99, "USD");
        AnalyticsAgent.postCrashLog("trace");
        Initialization.alterCurrency(2001, "coin_add", "jade", 250L, 1250L, "daily_login");
        AnalyticsAgent.startStep("1", "tutorial");
        AnalyticsAgent.finishStep("1", "tutorial");
        AnalyticsAgent.startTask("t1", "first quest");
        AnalyticsAgent.processingTask("t1", "first quest", 40);
        AnalyticsAgent.finishTask("t1", "first quest");
        AnalyticsAgent.postErrorLog(7, "socket closed");
        AnalyticsAgent.operateFinal("quit", "ok");

        JSONObject login = received("role_login", 1).get(0);
        assertEquals("Hero", login.getString("roleName"));
        assertEquals(5, login.getInt("roleLevel"));
        assertEquals(1500, login.getLong("combatPower"));
        assertEquals("1001", login.getJSONObject("commonParams").getString("app_id"));
        assertEquals("declined", received("recharge_failed", 1).get(0).getString("errorMessage"));
        assertEquals(4.99, received("recharge_success", 1).get(0).getDouble("amount"), 0);
        JSONObject coins = received("coin_add", 1).get(0);
        assertEquals(2001, coins.getInt("eventType"));
        assertEquals("jade 250 1250 daily_login", coins.getString("currencyType") + " " + coins.getLong("changeAmount") + " "
                + coins.getLong("balance") + " " + coins.getString("reason"));
        assertEquals(40, received("task_processing", 1).get(0).getInt("progress"));
        for (String name : new String[]{"role_register", "recharge_request", "recharge_cancel", "program_crash",
                "step_start", "step_end", "task_start", "task_finish", "error_log", "final_operation"}) {
            assertTrue(name, received(name, 1).size() > 0);
        }
        assertEquals("{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":5,\"vipLevel\":2,\"serverId\":\"s1\","
                + "\"serverName\":\"Server 1\",\"combatPower\":1500}", SpUtils.getString2(RuntimeEnvironment.getApplication(), "role_data"));
    }

    @Test
    public void aNullValueOrAWrongCountDropsTheEvent() throws Exception {
        start();
        AnalyticsAgent.startTask("t2", null);
        AnalyticsAgent.finishTask("t2");
        AnalyticsAgent.startTask("t3", "counted");
        List<JSONObject> tasks = received("task_start", 1);
        assertEquals("counted", tasks.get(tasks.size() - 1).getString("taskName"));
        assertTrue(tasks.stream().noneMatch(e -> e.optString("taskId").equals("t2")));
        assertTrue(BackendServer.events("task_finish").stream().noneMatch(e -> e.optString("taskId").equals("t2")));
    }

    @Test
    public void customAndTimedEvents() throws Exception {
        start();
        AnalyticsAgent.customizeEvent(200, "{\"level\":3}");
        AnalyticsAgent.customizeEvent(201, "[{\"item\":\"a\"},{\"item\":\"b\"}]");
        AnalyticsAgent.adCustomizeEvent(202, "{\"ad\":\"reward\"}");
        EventReporter.markLoginStart();
        EventReporter.markLoginEnd();
        EventReporter.markAuthStart();
        TrackSDK.accountAuthEnd();

        assertEquals(3, custom(200, 0).getInt("level"));
        assertEquals("a", custom(201, 0).getString("item"));
        assertEquals("b", custom(201, 1).getString("item"));
        assertEquals("reward", custom(202, 0).getString("ad"));
        // Whole seconds between the marks: 0, or 1 when a second ticks over between them.
        assertTrue(received("request_login", 1).get(0).getInt("duration") <= 1);
        assertEquals(1, received("account_authentication", 1).size());
    }

    @Test
    public void theLastRunsSessionTimeGoesOutAtStart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SpUtils.putBoolean2(context, "isFirstRun", true);
        SpUtils.putInt2(context, "TOTAL_TIME", 95000);
        SpUtils.putString2(context, "role_data", "{\"roleId\":\"r9\",\"roleLevel\":9}");
        start();
        JSONObject session = received("session", 1).get(0);
        assertEquals(95000, session.getInt("sessionDuration"));
        assertEquals("r9", session.getString("roleId"));
    }

    @Test
    public void aFailedUploadStaysStoredAndGoesOnTheNextStart() throws Exception {
        start();
        BackendServer.stop();
        AnalyticsAgent.operateFinal("offline", "kept");
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        BackendServer.start();
        assertEquals(0, BackendServer.events("final_operation").stream().filter(e -> e.optString("operation").equals("offline")).count());
        start();
        for (int i = 0; i < 400 && BackendServer.events("final_operation").stream().noneMatch(e -> e.optString("operation").equals("offline")); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, BackendServer.events("final_operation").stream().filter(e -> e.optString("operation").equals("offline")).count());
    }
}
