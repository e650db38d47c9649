/*
 * Drives the SDK's screens under Robolectric from a game activity named Origin, checking the
 * intents, dialogs, toasts and views that each public Initialization call produces. Each test
 * first builds an SdkTestSupport, which resets the process-wide buses and SDK state, accepts the
 * privacy agreement and records login callbacks in its results list, so every test starts from the
 * same signed-out state. Most screens are reached by taking the next started activity from a
 * shadow and building it with SdkTestSupport.next, then clicking dialog views by their visible
 * text. Private views are read through the reflective field helper at the end of the class.
 */
package com.evlato.sdk;

import static com.evlato.sdk.SdkTestSupport.click;
import static com.evlato.sdk.SdkTestSupport.find;
import static com.evlato.sdk.SdkTestSupport.next;
import static com.evlato.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlato.sdk.oauth.AccountManager;
import com.evlato.sdk.ui.activity.ThirdUserCenterActivity;
import com.evlato.sdk.ui.activity.WebViewActivity;
import com.evlato.sdk.ui.login.LoginView;
import com.evlato.sdk.utils.SpUtils;
import com.vallavel.line.Origin;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Created before origin in setUp, so the reset and the accepted agreement come before the game
     * activity starts.
     */
    private SdkTestSupport sdk;
    private Origin origin;

    @Before
    public void setUp() throws Exception {
        sdk = new SdkTestSupport();
        // setup() takes the activity through create, start and resume, and the SDK's pages are
        // then checked as activities started from it.
        origin = Robolectric.buildActivity(Origin.class).setup().get();
    }

    @Test
    public void theFacadeOpensItsPagesAndPlacesTheBall() throws Exception {
        // restartApp answers by starting a service rather than an activity, so the check reads the
        // application's next started service and its action.
        Initialization.restartApp();
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("restartApp", restart.getAction());

        // The web page goes out as an intent from the game activity with URL and orientation
        // extras; the 0 default in getIntExtra makes a missing extra fail the check against 2.
        Initialization.goToWeb("https://www.example.com/event", 2);
        Intent web = shadowOf(origin).getNextStartedActivity();
        assertEquals("https://www.example.com/event", web.getStringExtra(WebViewActivity.KEY_WEB_URL));
        assertEquals(2, web.getIntExtra(WebViewActivity.KEY_ORIENTATION, 0));

        // getPhoneNotchInfo returns a JSON string, and only its screenWidth is checked, against
        // the display width in pixels.
        assertEquals(origin.getResources().getDisplayMetrics().widthPixels,
                new JSONObject(Initialization.getPhoneNotchInfo()).getInt("screenWidth"));

        Initialization.startUserCenter();
        // Opening the user centre starts an activity whose dialog_id extra is 1; the -1 default
        // makes a missing extra fail.
        assertEquals(1, shadowOf(origin).getNextStartedActivity().getIntExtra("dialog_id", -1));

        // A guest sign-in comes first, and the ball checks below read TrackSDK.getFloatView after
        // it.
        SdkTestSupport.signInAsGuest(origin);
        // Location 6 is expected to pin the ball to the bottom right through its layout gravity,
        // with no margins checked.
        Initialization.setFloatViewLocation(6);
        FrameLayout.LayoutParams ball = (FrameLayout.LayoutParams) TrackSDK.getFloatView().getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, ball.gravity);
        // An x of 100000 lies far past any screen, and the test expects it held at the display
        // width minus 150, while the y of 40 passes through unchanged as the top margin.
        Initialization.setFloatViewLocation(1, 100000, 40);
        ball = (FrameLayout.LayoutParams) TrackSDK.getFloatView().getLayoutParams();
        assertEquals(origin.getResources().getDisplayMetrics().widthPixels - 150, ball.leftMargin);
        assertEquals(40, ball.topMargin);
        // Clicking the ball opens the same user centre page as startUserCenter, with dialog_id 1.
        TrackSDK.getFloatView().performClick();
        assertEquals(1, shadowOf(origin).getNextStartedActivity().getIntExtra("dialog_id", -1));
    }

    @Test
    public void helpCopiesAndSavesAScreenshotAndLogoutIsConfirmed() throws Exception {
        // Signs in first, since the copied text is checked to end with the signed-in user's id.
        SdkTestSupport.signInAsGuest(origin);
        // The help page is opened through the SDK's own bus with the showHelpView tag, then built
        // from the intent it started.
        postOnSdkBus("showHelpView");
        Activity help = next(origin);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog, "Copy");
        ClipboardManager clipboard = (ClipboardManager) help.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith(AccountManager.getInstance().getUserId()));
        assertEquals("Copied to the clipboard", ShadowToast.getTextOfLatestToast());
        // Mounted external storage and the write permission are both set before the save click, as
        // a device would offer them.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(dialog, "Save a screenshot");
        // The toast text doubles as the failure message, so a failing run shows what was said
        // instead.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Screenshot saved: "));
        // The toast carries the saved file's path after its prefix; decoding that path to a bitmap
        // shows that a real image file was written there.
        assertNotNull(BitmapFactory.decodeFile(ShadowToast.getTextOfLatestToast().substring("Screenshot saved: ".length())));

        Initialization.startUserCenter();
        Activity centre = next(origin);
        ((View) field(field(field(centre, "mUserCenterView"), "loginView"), "logoutButton")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation is an activity started by the centre, built here so its dialog is the
        // latest one when OK is clicked.
        next(centre);
        click(ShadowDialog.getLatestDialog(), "OK");
        // waitFor polls for up to about five seconds until the logout callback has reached the
        // results list.
        waitFor(() -> sdk.results.contains("logout"));
        assertTrue(sdk.results.contains("logout"));
        assertTrue(!AccountManager.getInstance().isLogin());
        // A confirmed logout leaves the game signed out and finishes the user centre.
        assertTrue(centre.isFinishing());
    }

    @Test
    public void theUserCentresBackArrowReturnsToTheGame() throws Exception {
        SdkTestSupport.signInAsGuest(origin);
        Initialization.startUserCenter();
        Activity centre = next(origin);
        // Clicking the view with id 1001 and draining the main looper must finish the centre,
        // leaving the game below it.
        centre.findViewById(1001).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(centre.isFinishing());
    }

    /**
     * Posts on the SDK's own event bus, not the engine's, then drains the main looper so whatever
     * the post queued has run before the test goes on.
     */
    private void postOnSdkBus(String tag) {
        com.evlato.sdk.eventbus.EventBus.getInstance().post(tag);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theUserCentreBindsThroughTheSignInServicesAndShowsBoundNames() throws Exception {
        SdkTestSupport.signInAsGuest(origin);
        // The Facebook binding and its name are stored before the centre opens, so the centre
        // draws them when it starts.
        SpUtils.putInt(origin, "bind_facebook", 6);
        SpUtils.putString(origin, "bind_facebook_name", "a.very.long.facebook.name@mail.example");
        Initialization.startUserCenter();
        Activity centre = next(origin);
        // The long bound name must appear shortened, matched exactly as the text a.very.long....
        assertNotNull(find(centre.getWindow().getDecorView(), "a.very.long...."));

        Object loginView = field(field(centre, "mUserCenterView"), "loginView");
        ((View) field(loginView, "googleContainer")).performClick();
        // The Google container starts a sign-in for a result with request code 9001, and the test
        // hands back RESULT_OK with no data intent.
        ShadowActivity.IntentForResult signIn = shadowOf(centre).getNextStartedActivityForResult();
        assertEquals(9001, signIn.requestCode);
        shadowOf(centre).receiveResult(signIn.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The centre then shows a dialog with the login_third_error message, which is closed
        // through its logout_sumbit button.
        Dialog refused = ShadowDialog.getLatestDialog();
        assertNotNull(find(refused.getWindow().getDecorView(), origin.getString(com.evlato.sdk.R.string.login_third_error)));
        click(refused, origin.getString(com.evlato.sdk.R.string.logout_sumbit));

        // Marks Facebook unbound with -1 and has the view reread the binding before its button is
        // clicked.
        SpUtils.putInt(origin, "bind_facebook", -1);
        ((LoginView) loginView).refreshBindState();
        Thread.sleep(600);
        ((View) field(loginView, "facebookLoginButton")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(refused.isShowing());
    }

    @Test
    public void thirdUserCentreDrawsTheAppsPlatformsAndOffersHelpAndLogout() throws Exception {
        SdkTestSupport.signInAsGuest(origin);
        // This centre is built directly rather than from an intent started by the game.
        ThirdUserCenterActivity centre = Robolectric.buildActivity(ThirdUserCenterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout rows = centre.findViewById(com.evlato.sdk.R.id.jk_user_container_select);
        // Two platform rows are expected, and the second one starts the same 9001 sign-in as the
        // Google container.
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(1).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(centre).getNextStartedActivityForResult();
        assertEquals(9001, signIn.requestCode);
        shadowOf(centre).receiveResult(signIn.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(origin.getString(com.evlato.sdk.R.string.login_third_error),
                ((TextView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                        origin.getString(com.evlato.sdk.R.string.login_third_error))).getText().toString());

        centre.findViewById(com.evlato.sdk.R.id.jk_user_get_help).performClick();
        // The help and logout entries each start an activity, with dialog_id 3 and 4.
        assertEquals(3, shadowOf(centre).getNextStartedActivity().getIntExtra("dialog_id", -1));
        centre.findViewById(com.evlato.sdk.R.id.jk_user_logout).performClick();
        assertEquals(4, shadowOf(centre).getNextStartedActivity().getIntExtra("dialog_id", -1));
    }

    @Test
    public void theWebPageLoadsNavigatesAndCloses() throws Exception {
        // One Bundle serves both pages; the second page reuses it after its URL is replaced.
        Bundle page = new Bundle();
        page.putString(WebViewActivity.KEY_WEB_URL, "https://www.example.com/notice");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(origin, WebViewActivity.class).putExtras(page)).setup().get();
        WebView view = (WebView) field(web, "mWebView");
        assertEquals("https://www.example.com/notice", shadowOf(view).getLastLoadedUrl());
        // Two history entries are pushed before the back, forward and reload clicks, and only the
        // goBack and reload counts are checked.
        shadowOf(view).pushEntryToHistory("https://www.example.com/first");
        shadowOf(view).pushEntryToHistory("https://www.example.com/notice");
        ((View) field(web, "backButton")).performClick();
        ((View) field(web, "forwardButton")).performClick();
        ((View) field(web, "reloadButton")).performClick();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertEquals(1, shadowOf(view).getReloadInvocations());
        // An image of the page fails to load; the page itself stays up.
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageStarted(view, "https://www.example.com/notice", null);
        // A failed subresource: isForMainFrame is false and the error passed is null.
        client.onReceivedError(view, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://www.example.com/logo.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        }, null);
        // Once the page has finished, the view must still be visible despite the image's error.
        client.onPageFinished(view, "https://www.example.com/notice");
        assertEquals(View.VISIBLE, view.getVisibility());
        ((View) field(web, "closeButton")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The close button finishes the activity once the main looper has been drained.
        assertTrue(web.isFinishing());

        // A string that is not a URL makes the activity finish during its own setup.
        page.putString(WebViewActivity.KEY_WEB_URL, "not a url");
        WebViewActivity bad = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(origin, WebViewActivity.class).putExtras(page)).setup().get();
        assertTrue(bad.isFinishing());
    }

    /**
     * Looks only on the object's own class; getDeclaredField does not search superclasses, so an
     * inherited field throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
