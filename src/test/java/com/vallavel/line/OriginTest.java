/*
 * Tests helpers reached through the game activity: Jni's version, its day code and date check kept
 * in the "user" SharedPreferences, and UMGame's conversion of Lua's string arguments into the
 * values logged under UMGameAgent. setUp builds an Origin activity before each test.
 */
package com.vallavel.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.SharedPreferences;
import android.util.Log;

import com.rensabex.Jni;
import com.vallavel.line.sdk.UMGame;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OriginTest {
    private Origin origin;

    @Before
    public void setUp() {
        origin = Robolectric.buildActivity(Origin.class).setup().get();
    }

    @Test
    public void jniVersionAndDayCodes() {
        assertEquals("1.0", Jni.getVer());
        SharedPreferences user = origin.getSharedPreferences("user", 0);
        // Day of week in GMT+8, from 1 for Sunday to 7 for Saturday, the value getDay stores as
        // oldday.
        int today = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")).get(Calendar.DAY_OF_WEEK);
        // The first call returns 0 and records today as oldday; a second call on the same day
        // still returns 0.
        assertEquals(0, Jni.getDay());
        assertEquals(today, user.getInt("oldday", 0));
        assertEquals(0, Jni.getDay());
        // Expected codes follow totaldays and whether oldday is today: 15 on the same day gives 5,
        // 3 with oldday on the next weekday gives 4, and 0 with oldday on another day gives 2.
        user.edit().putInt("totaldays", 15).commit();
        assertEquals(5, Jni.getDay());
        // today % 7 + 1 is the following weekday, so Saturday's 7 wraps to Sunday's 1.
        user.edit().putInt("totaldays", 3).putInt("oldday", today % 7 + 1).commit();
        assertEquals(4, Jni.getDay());
        // Uses day 3, or 4 when today is 3, so oldday always differs from today.
        user.edit().putInt("totaldays", 0).putInt("oldday", today == 3 ? 4 : 3).commit();
        assertEquals(2, Jni.getDay());
    }

    @Test
    public void checkDateClearsTheFlagAndCounters() {
        SharedPreferences user = origin.getSharedPreferences("user", 0);
        user.edit().putBoolean("times", true).putInt("days", 4).putInt("totaldays", 9).commit();
        // With the times flag set, CheckDate returns true once and resets totaldays to 0; the next
        // call returns false.
        assertTrue(Jni.CheckDate());
        assertEquals(0, user.getInt("totaldays", -1));
        assertEquals(false, Jni.CheckDate());
    }

    @Test
    public void umGameConvertsLuaStringsForTheAgent() {
        ShadowLog.clear();
        // The pay entry logs the count as given and the price as 100.0. The exchange entry logs
        // the total, 100 times 3, as 300.0.
        UMGame.itemPay("sword", "100", "3", "4.99", "gold", "2", "o1");
        UMGame.setLevel("12");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UMGameAgent");
        assertEquals("pay [4.99, sword, 3, 100.0, 2]", logs.get(0).msg);
        assertEquals("exchange [4.99, gold, 300.0, 2, o1]", logs.get(1).msg);
        assertEquals("setPlayerLevel [12]", logs.get(2).msg);
        try {
            // A non-integer level throws NumberFormatException before anything is logged, so the
            // count stays at three.
            UMGame.setLevel("12.5");
            fail();
        } catch (NumberFormatException expected) {
            assertEquals(3, ShadowLog.getLogsForTag("UMGameAgent").size());
        }
    }
}
