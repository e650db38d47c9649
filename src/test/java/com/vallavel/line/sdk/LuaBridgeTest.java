/*
 * Drives SkyFireSDK the way the Lua side calls it, on a first start with the agreement accepted,
 * and reads what Lua receives from the Cocos2dxLuaJavaBridge log lines. Each SDK call takes a Lua
 * function handle. The tests check that the handle is called back with a result string such as "21
 * failed" and released once. Login goes through the SDK's dialog and exit through the exit dialog.
 * Payment goes through a pay-mode chooser added to the activity's window manager, after which a
 * Google Play or MyCard payment is settled against BackendServer.
 */
package com.vallavel.line.sdk;

import static com.evlato.sdk.SdkTestSupport.click;
import static com.evlato.sdk.SdkTestSupport.find;
import static com.evlato.sdk.SdkTestSupport.next;
import static com.evlato.sdk.SdkTestSupport.type;
import static com.evlato.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.billingclient.api.PaidByTest;
import com.braletor.bill.MycardWebActivity;
import com.evlato.sdk.SdkTestSupport;
import com.evlato.sdk.utils.IapConfigLoader;
import com.jk.and.yyjn.R;
import com.vallavel.line.Origin;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LuaBridgeTest {
    private Origin origin;

    /**
     * A first start as a phone plays it: the game activity, the agreement over it, Lua's first
     * calls while it is up, then the player accepts.
     */
    @Before
    public void setUp() throws Exception {
        SdkTestSupport.freshStart();
        origin = Robolectric.buildActivity(Origin.class).setup().get();
        ShadowLog.clear();
        // Lua's first calls arrive while the agreement is still showing; idling the looper must
        // not produce a load report or any Facebook event before it is accepted.
        SkyFireSDK.addListener();
        SkyFireSDK.initSDK();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("xyz").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("LogUtils").stream().noneMatch(l -> l.msg.startsWith("FacebookEvent")));
        // Accepting the agreement lets the SDK finish loading; the wait ends once it has logged
        // under xyz and the IAP config is loaded.
        next(origin).findViewById(com.bradedex.privacy.agreement.R.id.jk_agreement_accept).performClick();
        waitFor(() -> ShadowLog.getLogsForTag("xyz").size() > 0 && IapConfigLoader.loaded);
    }

    /** What the Lua side has received: "handle value" per call. */
    private static List<String> lua() {
        List<String> calls = new ArrayList<>();
        // Only callLuaFunctionWithString lines count. Each gives the handle and the string passed,
        // such as "14 " for an empty value.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
            if (item.msg.startsWith("callLuaFunctionWithString ")) {
                calls.add(item.msg.substring("callLuaFunctionWithString ".length()));
            }
        }
        return calls;
    }

    /** How often the Lua side was told to release a handle. */
    private static long released(int handle) {
        // Matches the whole message, so a release of handle 1 is not counted for handle 11.
        return ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge").stream().filter(l -> l.msg.equals("releaseLuaFunction " + handle)).count();
    }

    /**
     * Starts the login with handles 11, 12 and 13 and returns the latest dialog once the main
     * looper has run.
     */
    private Dialog startLogin() {
        SkyFireSDK.startLogin(11, 12, 13, "");
        shadowOf(Looper.getMainLooper()).idle();
        next(origin);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Fills in and submits the account form by the labels shown to the player.
     */
    private void signIn(Dialog login, String name, String pwd) {
        click(login, "Sign in with an account");
        type(login, "Account or e-mail", name);
        type(login, "Password", pwd);
        click(login, "Sign in");
    }

    @Test
    public void initReportsTheLoadAndLoginAnswersLua() throws Exception {
        assertEquals("jksdk load success", ShadowLog.getLogsForTag("xyz").get(0).msg);
        Dialog login = startLogin();
        // A guest login calls handle 11 with JSON holding an open_ uid and a token.
        click(login, "Play as a guest");
        waitFor(() -> lua().size() == 1);
        assertTrue(lua().get(0), lua().get(0).matches("11 \\{\"uid\" : \"open_\\d+\", \"token\" : \"[-0-9a-f]+\" \\}"));

        // A fresh name per run keeps the account key unique in BackendServer's map.
        String other = "other" + System.nanoTime();
        BackendServer.accounts.put("x" + other, new org.json.JSONObject().put("user_id", "x" + other).put("open_id", "open_x" + other)
                .put("account_name", other).put("password", "abc123").put("account_type", 2).put("bind", new org.json.JSONObject()));
        login = startLogin();
        // A wrong password shows a toast and answers Lua nothing; the correct one answers on
        // handle 13 with an empty value.
        signIn(login, other, "wrong1");
        waitFor(() -> "wrong account name or password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("wrong account name or password", ShadowToast.getTextOfLatestToast());
        assertEquals(1, lua().size());
        type(login, "Password", "abc123");
        click(login, "Sign in");
        waitFor(() -> lua().size() == 2);
        assertEquals("13 ", lua().get(1));

        SkyFireSDK.startLogout(14);
        waitFor(() -> lua().size() == 3);
        assertEquals("14 ", lua().get(2));
        // A handle that was called and released is released no more.
        SkyFireSDK.startLogout(15);
        assertEquals(1, released(11));
        assertEquals(1, released(14));
    }

    @Test
    public void luaOpensUrlsAndExitsThroughTheExitDialog() throws Exception {
        // openUrl starts an ACTION_VIEW intent for the URL once the looper runs.
        SkyFireSDK.openUrl("https://www.example.com/news");
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(origin).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.example.com/news", view.getDataString());

        SkyFireSDK.exitGame(51);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        // Cancel only closes the dialog and never calls handle 51, so only handle 52's success
        // reaches Lua.
        exit.findViewById(com.solrilio.yanyujiangnan.R.id.exit_cancel_btn).performClick();
        assertFalse(exit.isShowing());
        SkyFireSDK.exitGame(52);
        shadowOf(Looper.getMainLooper()).idle();
        exit = ShadowDialog.getLatestDialog();
        exit.findViewById(com.solrilio.yanyujiangnan.R.id.exit_sure_btn).performClick();
        assertFalse(exit.isShowing());
        waitFor(() -> lua().contains("52 success"));
        assertEquals("[52 success]", lua().toString());
        // Registering a logout after the exit leaves handle 52 released exactly once.
        SkyFireSDK.registLogout(53);
        assertEquals(1, released(52));
        // Nobody was signed in: no logout is refused, so no login screen opens.
        waitFor(() -> shadowOf(origin).peekNextStartedActivity() != null);
        assertNull(shadowOf(origin).peekNextStartedActivity());
    }

    /** The topmost view that the activity's window manager holds. */
    private View topWindow() {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(origin.getSystemService(Activity.WINDOW_SERVICE))).getViews();
        return views.isEmpty() ? null : views.get(views.size() - 1);
    }

    private List<View> chooser() throws Exception {
        // The chooser view appears asynchronously, so this waits until the top window holds the
        // pay-mode list.
        waitFor(() -> topWindow() != null && topWindow().findViewById(R.id.billing_google_linearlayout_pay) != null);
        LinearLayout modes = topWindow().findViewById(R.id.billing_google_linearlayout_pay);
        List<View> items = new ArrayList<>();
        // The null check yields an empty list if the mode list is missing.
        for (int i = 0; modes != null && i < modes.getChildCount(); i++) {
            items.add(modes.getChildAt(i));
        }
        return items;
    }

    /**
     * Fixed test values joined by two tabs, passed to pay as its extra data.
     */
    private static final String EXTRA = String.join("\t\t", "7", "x", "Hero", "r1", "5", "2", "x", "x", "ext", "x", "x", "x", "x",
            "x", "x", "x", "x", "x", "1700000000");

    @Test
    public void googlePayEndsUnpaidAndClosingTheChooserCancels() throws Exception {
        // Waits for the pay mode config line before paying, as each payment test does.
        waitFor(() -> ShadowLog.getLogsForTag("LogUtils").stream().anyMatch(l -> l.msg.contains("pay mode config: ")));
        SkyFireSDK.pay("cp-1", "499", "60 Gems", "1", "yanyu.gem.60", EXTRA, 21);
        List<View> modes = chooser();
        // Two modes are offered. The first, Google Play, has no purchase queued by PaidByTest, so
        // the flow ends unpaid and Lua hears failed.
        assertEquals(2, modes.size());
        modes.get(0).performClick();
        waitFor(() -> lua().size() == 1);
        assertEquals("21 failed", lua().get(0));

        SkyFireSDK.pay("cp-2", "499", "60 Gems", "1", "yanyu.gem.60", EXTRA, 22);
        chooser();
        // Closing the chooser also answers failed, on the second handle, and the first handle has
        // been released once.
        topWindow().findViewById(R.id.billing_google_btn_close).performClick();
        waitFor(() -> lua().size() == 2);
        assertEquals("22 failed", lua().get(1));
        assertEquals(1, released(21));
    }

    @Test
    public void aPaidGooglePurchaseIsVerifiedAndLuaGetsSuccess() throws Exception {
        waitFor(() -> ShadowLog.getLogsForTag("LogUtils").stream().anyMatch(l -> l.msg.contains("pay mode config: ")));
        // Queues a paid Play flow for the channel goods id with a unique token, so the next
        // purchase succeeds and its verification can pay the order.
        PaidByTest.payNextFlow("com.jk.yyjn.gem60", "token-" + System.nanoTime());
        SkyFireSDK.pay("cp-3", "499", "60 Gems", "1", "yanyu.gem.60", EXTRA, 31);
        chooser().get(0).performClick();
        // Up to 20 rounds alternate a wait with a two-second advance of the main looper, giving
        // the scheduled verification and query steps time to run until Lua is answered.
        for (int i = 0; i < 20 && lua().isEmpty(); i++) {
            waitFor(() -> !lua().isEmpty());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        assertEquals("31 success", lua().get(0));
    }

    @Test
    public void myCardShowsThePriceAsksForItsPointsAndAPaymentThereReachesLua() throws Exception {
        waitFor(() -> ShadowLog.getLogsForTag("LogUtils").stream().anyMatch(l -> l.msg.contains("pay mode config: ")));
        SkyFireSDK.pay("cp-4", "499", "60 Gems", "1", "yanyu.gem.60", EXTRA, 41);
        // The second mode is MyCard; its view shows the product and the price before the player
        // continues.
        chooser().get(1).performClick();
        ViewGroup container = (ViewGroup) topWindow();
        assertTrue(find(container, "Product: 60 Gems").isShown());
        assertTrue(find(container, "Price: NT$150") != null);
        assertTrue(find(container, "You pay NT$150 (150 MyCard points), about HK$39.00 or US$4.99") != null);
        container.findViewById(R.id.billing_google_btn_mycard_continue).performClick();
        waitFor(() -> shadowOf(origin).peekNextStartedActivity() != null);
        Intent page = shadowOf(origin).getNextStartedActivity();
        assertEquals(MycardWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("KEY_URL").startsWith("https://www.mycard520.com.tw/MyCardPay?AuthCode=MC"));
        // The auth code is the part of the page URL after AuthCode=, and it links the page to the
        // server order checked below.
        String authCode = page.getStringExtra("KEY_URL").split("AuthCode=")[1];
        JSONObject order = BackendServer.orders.values().stream().filter(o -> authCode.equals(o.optString("auth_code"))).findFirst().get();
        assertEquals(15000, order.getInt("real_currency_amount"));
        MycardWebActivity web = Robolectric.buildActivity(MycardWebActivity.class, page).setup().get();
        // Pressing back on the payment page shows its exit prompt instead of leaving; continue
        // hides the prompt again.
        web.onBackPressed();
        View exit = web.findViewById(R.id.billing_google_btn_mycard_web_exit);
        assertTrue(exit.isShown());
        web.findViewById(R.id.billing_google_btn_mycard_web_continue).performClick();
        assertTrue(!exit.isShown());

        // MyCard takes the payment; the app's own query after the jump finds the order paid.
        BackendServer.paidAtMyCard.add(authCode);
        // Advancing 20 seconds gives that query time to run before Lua's answer is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        waitFor(() -> !lua().isEmpty());
        assertEquals("[41 success]", lua().toString());
    }
}
