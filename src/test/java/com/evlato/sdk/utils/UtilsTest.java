package com.evlato.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Insets;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.evlato.sdk.TrackSDK;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void nameFormatterRules() {
        assertTrue(NameFormatter.isValidPassword("abc123"));
        assertFalse(NameFormatter.isValidPassword("abc12"));
        assertFalse(NameFormatter.isValidPassword("abc123456789012x"));
        assertFalse(NameFormatter.isValidPassword("abc 123"));
        assertTrue(NameFormatter.isValidEmail("player@mail.example"));
        assertFalse(NameFormatter.isValidEmail("player@"));
        assertTrue(NameFormatter.isValidUrl("https://www.example.com/terms"));
        assertFalse(NameFormatter.isValidUrl("not a url"));
        assertEquals("short", NameFormatter.formatName("short"));
        assertEquals("averyverylon...", NameFormatter.formatName("averyverylongname@mail.example"));
    }

    @Test
    public void screenshotIsSavedAndItsPathReturned() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        String path = ScreenshotSaver.saveScreenshot(activity, bitmap, "jk1.jpg");
        assertTrue(path.endsWith("jk_screen/jk1.jpg"));
        assertEquals(4, BitmapFactory.decodeFile(path).getWidth());
        assertTrue(new File(path).delete());
    }

    @Test
    public void notchInfoWithoutAndWithACutout() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TrackSDK.mHostContext = activity.getApplicationContext();
        TrackSDK.sCurrentActivity = new WeakReference<>(activity);
        JSONObject none = new JSONObject(NotchUtils.getNotchInfo(activity));
        assertFalse(none.getBoolean("hasNotch"));
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, none.getInt("screenWidth"));

        DisplayCutout cutout = new DisplayCutout(Insets.of(0, 90, 0, 0), null, new Rect(400, 0, 680, 90), null, null);
        WindowInsets insets = new WindowInsets.Builder().setDisplayCutout(cutout).build();
        Method save = NotchUtils.class.getDeclaredMethod("saveNotchRects", View.class, WindowInsets.class);
        save.setAccessible(true);
        save.invoke(null, activity.getWindow().getDecorView(), insets);
        JSONObject notch = new JSONObject(NotchUtils.getNotchInfo(activity));
        assertTrue(notch.getBoolean("hasNotch"));
        assertTrue(notch.getBoolean("official"));
        assertEquals(280, notch.getInt("notchWidth"));
        assertEquals(90, notch.getInt("notchHeight"));
        assertEquals(680, notch.getJSONArray("rects").getJSONArray(0).getInt(2));
    }
}
