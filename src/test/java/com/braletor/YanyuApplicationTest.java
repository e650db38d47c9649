/*
 * Checks a cold start the way Android runs it: the manifest's application class, then its launcher
 * activity. Each SDK's init log line must be absent until the agreement card is accepted and
 * present right after.
 */
package com.braletor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.WindowManager;

import com.bradedex.privacy.agreement.R;
import com.evlato.sdk.SdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class YanyuApplicationTest {

    private static boolean started(String sdk) {
        // Matches a LogUtils message exactly, so each expected string must equal the logged text.
        return ShadowLog.getLogsForTag("LogUtils").stream().anyMatch(l -> l.msg.equals(sdk));
    }

    /** The manifest's application, then its launcher activity: the SDKs wait for the agreement. */
    @Test
    public void theFirstStartStartsEverySdkOnceTheAgreementIsAccepted() throws Exception {
        SdkTestSupport.freshStart();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof YanyuApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> game = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup();
        // The game opens the agreement card first, and next builds that started activity.
        Activity agreement = SdkTestSupport.next(game.get());
        // The game is paused as if the card covered it, then resumed after acceptance.
        game.pause();
        String[] sdks = {"UserCenterImpl--init", "O7SdkImpl--initApplication true google", "ToutiaoImpl--init",
                "KuaishouImpl--init", "AiqiyiImpl--init", "ShareImpl--init", "UMengPushImpl--init"};
        for (String sdk : sdks) {
            // The SDK name is the assertion message, so a failure names the one that started
            // early.
            assertFalse(sdk, started(sdk));
        }

        agreement.findViewById(R.id.jk_agreement_accept).performClick();
        game.resume();
        for (String sdk : sdks) {
            assertTrue(sdk, started(sdk));
        }
        // screen_always_on is 1 in the app's config.
        assertTrue((game.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }
}
