/*
 * Checks that PlatformConfig.init reads the app's config asset: the ids as ints, the reflection
 * class name, and any other key as text through get.
 */
package com.braletor.lib_billing.common.config;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformConfigTest {

    @Test
    public void readsTheAppConfigAsset() {
        // Init runs first so that getInstance returns the loaded values.
        PlatformConfig.init(RuntimeEnvironment.getApplication());
        PlatformConfig config = PlatformConfig.getInstance();
        assertEquals(1001, config.getAppId());
        assertEquals(2001, config.getPlatformId());
        assertEquals("com.braletor.bill.GooglePurchaseManager", config.getReflexClassName());
        assertEquals("local-app-key", config.get("app_key"));
    }
}
