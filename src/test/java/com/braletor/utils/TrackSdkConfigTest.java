/*
 * Checks TrackSdkConfig against the app's config asset and its preferences: lookups, setters whose
 * values must show in both get and the JSON keys, and a preference flag.
 */
package com.braletor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.braletor.main.Constant;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackSdkConfigTest {

    @Test
    public void readsTheAssetAndKeepsTheJsonInStep() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TrackSdkConfig config = TrackSdkConfig.getInstance();
        config.init(context);
        assertEquals("1001", config.get(TrackSdkConfig.APP_ID));
        // A missing key yields the text null, not a null reference.
        assertEquals("null", config.get("no_such_key"));
        config.setChannelId(12);
        config.setDistributorId(7);
        assertEquals("12", config.get(TrackSdkConfig.CHANNEL_ID));
        JSONObject keys = new JSONObject(config.getConfigKeys());
        // In the JSON the ids are numbers, while get returns them as text.
        assertEquals(12, keys.getInt(TrackSdkConfig.CHANNEL_ID));
        assertEquals(7, keys.getInt(TrackSdkConfig.DISTRIBUTOR_ID));
        assertEquals("local-app-key", keys.getString(TrackSdkConfig.APP_KEY));

        assertFalse(config.shouldBradedexLoginOnPlatformFail());
        // A stored value of 1 with spaces around it still counts as on; commit makes it visible
        // before the next read.
        context.getSharedPreferences(Constant.SP, Context.MODE_PRIVATE).edit()
                .putString(TrackSdkConfig.BRADEDEX_LOGIN_ON_PLATFORM_FAIL, " 1 ").commit();
        assertTrue(config.shouldBradedexLoginOnPlatformFail());
    }
}
