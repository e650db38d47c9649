package com.braletor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.bradedex.privacy.agreement.R;
import com.evlato.sdk.SdkTestSupport;
import com.vallavel.line.sdk.SkyFireSDK;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part of a start, not a test: Robolectric starts the manifest's application, then the
 * launcher activity, as Android would, on a device with Google Play services and the SDK server's
 * stand-in serving. As on a first start, the game's Lua side makes its first calls (addListener,
 * initSDK) while the privacy agreement is up; the player accepts it, then Lua asks for the login.
 * The log goes to the console and the screens to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        SdkTestSupport.freshStart();
        Application app = RuntimeEnvironment.getApplication();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> started = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup();
        Activity game = started.get();
        Activity agreement = next(game);
        // The card covers the game until the player answers it.
        started.pause();
        SkyFireSDK.addListener();
        SkyFireSDK.initSDK();
        idle();
        screenshot(agreement.getWindow().getDecorView(), "start-agreement");
        agreement.findViewById(R.id.jk_agreement_accept).performClick();
        started.resume();
        idle();
        screenshot(game.getWindow().getDecorView(), "start");
        SkyFireSDK.startLogin(1, 2, 3, "");
        idle();
        next(game);
        Dialog login = ShadowDialog.getLatestDialog();
        screenshot(login.getWindow().getDecorView(), "start-login");
    }

    private static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    private static void idle() throws Exception {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void screenshot(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
