package com.braletor;

import static com.evlato.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import com.bradedex.track.JKSdk;
import com.bradedex.track.Listener;
import com.braletor.utils.TrackSdkConfig;
import com.evlato.sdk.SdkTestSupport;
import com.evlato.sdk.TrackSDK;
import com.solrilio.yanyujiangnan.R;
import com.vallavel.line.Origin;
import com.vallavel.line.sdk.SkyFireSDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class YanyuApplicationTest {
    private final List<String> loads = new ArrayList<>();
    private String restoreKey;
    private Object restoreValue;

    /** The config asset's value for key, for this test only (the asset is read once a process). */
    @SuppressWarnings("unchecked")
    private void config(String key, String value) throws Exception {
        Field save = TrackSdkConfig.class.getDeclaredField("save");
        save.setAccessible(true);
        restoreKey = key;
        restoreValue = ((Map<Object, Object>) save.get(null)).put(key, value);
    }

    @After
    @SuppressWarnings("unchecked")
    public void restoreConfig() throws Exception {
        if (restoreKey != null) {
            Field save = TrackSdkConfig.class.getDeclaredField("save");
            save.setAccessible(true);
            ((Map<Object, Object>) save.get(null)).put(restoreKey, restoreValue);
        }
    }

    private void listenToTheLoad() {
        JKSdk.setLoaderListener(new Listener.LoaderListener() {
            @Override
            public void onSuccess() {
                loads.add("success");
            }

            @Override
            public void onFail() {
                loads.add("fail");
            }
        });
    }

    @Test
    public void withTheAgreementOffEverySdkStartsAtOnce() throws Exception {
        BackendServer.start();
        TrackSDK.mHostContext = null;
        listenToTheLoad();
        JKSdk.init();
        config("open_privacy_agreement", "1");
        RuntimeEnvironment.getApplication().onCreate();
        for (String sdk : new String[]{"UserCenterImpl--init", "O7SdkImpl--initApplication true google", "ToutiaoImpl--init",
                "KuaishouImpl--init", "AiqiyiImpl--init", "ShareImpl--init", "UMengPushImpl--init"}) {
            assertTrue(sdk, ShadowLog.getLogsForTag("LogUtils").stream().anyMatch(l -> l.msg.equals(sdk)));
        }
        JKSdk.init();
        assertEquals("[success, success]", loads.toString());
    }

    @Test
    public void theGameKeepsTheScreenOnOnlyWhenConfigured() throws Exception {
        config("screen_always_on", "0");
        new SdkTestSupport();
        Origin origin = Robolectric.buildActivity(Origin.class).setup().get();
        assertEquals(0, origin.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void luaOpensUrlsAndExitsThroughTheExitDialog() throws Exception {
        new SdkTestSupport();
        Origin origin = Robolectric.buildActivity(Origin.class).setup().get();
        assertTrue((origin.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        SkyFireSDK.addListener();
        SkyFireSDK.openUrl("https://www.example.com/news");
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(origin).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.example.com/news", view.getDataString());

        SkyFireSDK.exitGame(51);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.exit_cancel_btn).performClick();
        assertFalse(exit.isShowing());
        SkyFireSDK.exitGame(52);
        shadowOf(Looper.getMainLooper()).idle();
        exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.exit_sure_btn).performClick();
        assertFalse(exit.isShowing());
        waitFor(() -> ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge").stream().anyMatch(l -> l.msg.equals("callLuaFunctionWithString 52 success")));
        assertTrue(ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge").stream().noneMatch(l -> l.msg.startsWith("callLuaFunctionWithString 51")));
        assertTrue(ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge").stream().anyMatch(l -> l.msg.equals("callLuaFunctionWithString 52 success")));
        // Nobody was signed in: no logout is refused, so no login screen opens.
        waitFor(() -> shadowOf(origin).peekNextStartedActivity() != null);
        assertNull(shadowOf(origin).peekNextStartedActivity());
    }
}
