/*
 * Checks that the SDK's analytics calls reach BackendServer as events carrying the expected
 * fields. Each test calls start, which clears the uploader's static thread, runs SdkTestSupport
 * and builds the game activity. received and custom then poll the server's events while draining
 * the main looper, and duration reads the duration field of one chosen event. finishUploads runs
 * after each test and waits for the upload thread to end.
 */
package com.evlato.sdk.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evlato.sdk.Initialization;
import com.evlato.sdk.SdkTestSupport;
import com.evlato.sdk.oauth.AccountManager;
import com.evlato.sdk.utils.SpUtils;
import com.vallavel.line.Origin;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /** Lets the uploads of this test finish, so that the next test's uploads can start. */
    @After
    public void finishUploads() throws Exception {
        // Reads the static uploadThread by reflection; the loop stops at null, at a dead thread,
        // or after 500 rounds of about 10 ms.
        Field field = EventUploader.class.getDeclaredField("uploadThread");
        field.setAccessible(true);
        for (int i = 0; i < 500 && field.get(null) != null && ((Thread) field.get(null)).isAlive(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Finds the event at position index, counting from 0, among those whose eventId matches,
     * polling up to 400 rounds until more than index have arrived; the list is rebuilt each round
     * from BackendServer.events with an empty name. If too few arrive, get throws
     * IndexOutOfBoundsException. Example: custom(201, 1) waits for two events with id 201 and
     * returns the second.
     */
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

    /** The app's start, as a player makes it, to the game activity. */
    private static Origin start() throws Exception {
        // An upload left by another test class waits for replies that went with that test's main
        // looper: start a new one.
        Field uploadThread = EventUploader.class.getDeclaredField("uploadThread");
        uploadThread.setAccessible(true);
        uploadThread.set(null, null);
        // A new SdkTestSupport resets the SDK and accepts the agreement before the game activity
        // is built.
        new SdkTestSupport();
        return Robolectric.buildActivity(Origin.class).setup().get();
    }

    /** The duration of the next event of that name after the earlier ones. */
    private static int duration(String eventName, int earlier) throws Exception {
        // Waits for earlier + 1 events and reads the one at index earlier, so with earlier = 3 it
        // returns the fourth event's duration.
        return received(eventName, earlier + 1).get(earlier).getInt("duration");
    }

    private static long seconds() {
        // Whole seconds, truncated toward zero.
        return System.currentTimeMillis() / 1000;
    }

    /** The events of that name the server has received, once at least count have arrived. */
    static List<JSONObject> received(String eventName, int count) throws Exception {
        // Up to 400 rounds of 10 ms; returns whatever has arrived, even if fewer than count.
        for (int i = 0; i < 400 && BackendServer.events(eventName).size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return BackendServer.events(eventName);
    }

    @Test
    public void eachAnalyticsCallReachesTheServerWithItsFields() throws Exception {
        start();
        // The calls run back to back without waiting, and the checks below poll for each event.
        Initialization.roleRegister("s1", "Server 1", "r1", "Hero", 1, 0, 10L);
        Initialization.roleLogin("s1", "Server 1", "r1", "Hero", 5, 2, 1500L);
        Initialization.payRequest("o1", "gem60", "60 Gems", 4.99, "USD");
        Initialization.paySuccess("o1", "gem60", "60 Gems", 4.99, "USD");
        Initialization.payFail("o2", "gem60", "60 Gems", 4.99, "USD", "declined");
        Initialization.payCancel("o3", "gem60", "60 Gems", 4.99, "USD");
        Initialization.postCrashLog("trace");
        Initialization.alterCurrency(2001, "coin_add", "jade", 250L, 1250L, "daily_login");
        Initialization.startStep("1", "tutorial");
        Initialization.finishStep("1", "tutorial");
        Initialization.startTask("t1", "first quest");
        Initialization.processingTask("t1", "first quest", 40);
        Initialization.finishTask("t1", "first quest");
        Initialization.postErrorLog(7, "socket closed");
        Initialization.operateFinal("quit", "ok");

        JSONObject login = received("role_login", 1).get(0);
        assertEquals("Hero", login.getString("roleName"));
        assertEquals(5, login.getInt("roleLevel"));
        assertEquals(1500, login.getLong("combatPower"));
        // The login event carries common parameters, with app_id 1001 here.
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
        // The later roleLogin call overwrites the role stored under role_data, so its level 5, VIP
        // 2 and power 1500 appear, with the keys in this order.
        assertEquals("{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":5,\"vipLevel\":2,\"serverId\":\"s1\","
                + "\"serverName\":\"Server 1\",\"combatPower\":1500}", SpUtils.getString(RuntimeEnvironment.getApplication(), "role_data"));
    }

    @Test
    public void aNullValueOrAWrongCountDropsTheEvent() throws Exception {
        start();
        // A null task name drops this start event, and finishTask with only an id drops the
        // finish; t3 still arrives, which shows the uploads were running.
        Initialization.startTask("t2", null);
        Initialization.finishTask("t2");
        Initialization.startTask("t3", "counted");
        List<JSONObject> tasks = received("task_start", 1);
        // Takes the last task_start received, since the list may also hold older ones.
        assertEquals("counted", tasks.get(tasks.size() - 1).getString("taskName"));
        assertTrue(tasks.stream().noneMatch(e -> e.optString("taskId").equals("t2")));
        assertTrue(BackendServer.events("task_finish").stream().noneMatch(e -> e.optString("taskId").equals("t2")));
    }

    @Test
    public void customAndTimedEvents() throws Exception {
        Origin origin = start();
        // The array payload of 201 becomes one event per element, read below as indexes 0 and 1.
        Initialization.customizeEvent(200, "{\"level\":3}");
        Initialization.customizeEvent(201, "[{\"item\":\"a\"},{\"item\":\"b\"}]");
        Initialization.adCustomizeEvent(202, "{\"ad\":\"reward\"}");
        assertEquals(3, custom(200, 0).getInt("level"));
        assertEquals("a", custom(201, 0).getString("item"));
        assertEquals("b", custom(201, 1).getString("item"));
        assertEquals("reward", custom(202, 0).getString("ad"));

        // The login screen stays open over a second, and so does the game before it reports the
        // authentication: whole seconds, at least 1 and at most what the test measured.
        int opens = BackendServer.events("open_login").size();
        int requests = BackendServer.events("request_login").size();
        int auths = BackendServer.events("account_authentication").size();
        long before = seconds();
        Initialization.showLogin(origin);
        SdkTestSupport.next(origin);
        // Over one real second passes before the click, so the login screen's whole-second
        // duration reaches at least 1.
        Thread.sleep(1100);
        SdkTestSupport.click(org.robolectric.shadows.ShadowDialog.getLatestDialog(), "Play as a guest");
        SdkTestSupport.waitFor(() -> AccountManager.getInstance().isLogin());
        int open = duration("open_login", opens);
        // Example: before is 100, the screen opens at 100.2 and is clicked at 101.3, giving open
        // as 1 while seconds() minus before is at least 1.
        assertTrue(String.valueOf(open), open >= 1 && open <= seconds() - before);
        int request = duration("request_login", requests);
        // request_login's duration must lie between 0 and the screen's own duration.
        assertTrue(String.valueOf(request), request >= 0 && request <= open);
        // Another second passes before accountAuthToGameTime, so its duration also reaches at
        // least 1.
        Thread.sleep(1100);
        Initialization.accountAuthToGameTime();
        int auth = duration("account_authentication", auths);
        assertTrue(String.valueOf(auth), auth >= 1 && auth <= seconds() - before);
    }

    @Test
    public void theLastRunsSessionTimeGoesOutAtStart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Stores what an earlier run left behind before start: the first-run flag, a total time of
        // 95000 and a saved role.
        SpUtils.putBoolean(context, "isFirstRun", true);
        SpUtils.putInt(context, "TOTAL_TIME", 95000);
        SpUtils.putString(context, "role_data", "{\"roleId\":\"r9\",\"roleLevel\":9}");
        start();
        JSONObject session = received("session", 1).get(0);
        // Stored in milliseconds, sent in seconds as on a resume.
        assertEquals(95, session.getInt("sessionDuration"));
        assertEquals("r9", session.getString("roleId"));
    }

    @Test
    public void aFailedUploadStaysStoredAndGoesOnTheNextStart() throws Exception {
        start();
        // With the server stopped, the upload of this event fails, and the half-second sleep gives
        // it time to do so.
        BackendServer.stop();
        Initialization.operateFinal("offline", "kept");
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        BackendServer.start();
        // No offline event has arrived right after the server restarts, before any new start.
        assertEquals(0, BackendServer.events("final_operation").stream().filter(e -> e.optString("operation").equals("offline")).count());
        // A second start sends the stored event, and exactly one copy must arrive, so it is
        // neither lost nor sent twice.
        start();
        for (int i = 0; i < 400 && BackendServer.events("final_operation").stream().noneMatch(e -> e.optString("operation").equals("offline")); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, BackendServer.events("final_operation").stream().filter(e -> e.optString("operation").equals("offline")).count());
    }
}
