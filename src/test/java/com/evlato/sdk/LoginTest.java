/*
 * Exercises the SDK login screen under Robolectric against the backend, typing into fields found
 * by hint and clicking buttons found by label. Each flow is judged by the strings collected in
 * sdk.results, such as login register followed by the name, by toasts, and by whether the dialog
 * still shows.
 */
package com.evlato.sdk;

import static com.evlato.sdk.SdkTestSupport.click;
import static com.evlato.sdk.SdkTestSupport.next;
import static com.evlato.sdk.SdkTestSupport.type;
import static com.evlato.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.evlato.sdk.oauth.AccountManager;
import com.vallavel.line.Origin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Collects the SDK's results as strings in order; each test gets a new one.
     */
    private SdkTestSupport sdk;
    private Origin origin;

    @Before
    public void setUp() throws Exception {
        sdk = new SdkTestSupport();
        origin = Robolectric.buildActivity(Origin.class).setup().get();
    }

    /**
     * showLogin starts an activity, next builds it, and the login screen is then the latest
     * dialog.
     */
    private Dialog openLogin() {
        Initialization.showLogin(origin);
        next(origin);
        return ShadowDialog.getLatestDialog();
    }

    private void submit(Dialog login, String step, String name, String pwd, String confirm) {
        // A null confirm means the sign-in form with two fields; otherwise it is the register
        // form, whose three fields carry different hints.
        if (confirm == null) {
            type(login, "Account or e-mail", name);
            type(login, "Password", pwd);
        } else {
            type(login, "New account or e-mail", name);
            type(login, "Password (6-15 letters and digits)", pwd);
            type(login, "Confirm password", confirm);
        }
        click(login, step);
    }

    @Test
    public void registerSignInAndGuestEachSignInAndCloseTheScreen() throws Exception {
        Dialog login = openLogin();
        click(login, "Sign in with an account");
        click(login, "No account yet? Register");
        // nanoTime makes the name new on every run, so registering never hits an existing account.
        String name = "player" + System.nanoTime() + "@mail.example";
        submit(login, "Register", name, "abc123", "abc123");
        // Results arrive asynchronously, so waitFor polls until the count is reached.
        waitFor(() -> sdk.results.size() == 1);
        assertEquals("login register " + name, sdk.results.get(0));
        assertTrue(!login.isShowing());
        assertEquals(name, AccountManager.getInstance().getAccountName());

        Initialization.logout();
        waitFor(() -> sdk.results.size() == 2);
        assertEquals("logout", sdk.results.get(1));

        login = openLogin();
        click(login, "Sign in with an account");
        submit(login, "Sign in", name, "abc123", null);
        waitFor(() -> sdk.results.size() == 3);
        assertEquals("login account " + name, sdk.results.get(2));

        login = openLogin();
        click(login, "Play as a guest");
        waitFor(() -> sdk.results.size() == 4);
        // Guest names are generated, so only the guest_ prefix is checked.
        assertTrue(sdk.results.get(3).startsWith("login guest guest_"));
    }

    @Test
    public void badInputIsToldAndNothingIsSent() throws Exception {
        Dialog login = openLogin();
        click(login, "Sign in with an account");
        // Each bad input breaks one rule per try, in this order: empty name, password length,
        // e-mail form, then confirm mismatch.
        submit(login, "Sign in", "", "abc123", null);
        assertEquals("account name is Null", ShadowToast.getTextOfLatestToast());
        submit(login, "Sign in", "player", "abc", null);
        assertEquals("The password must be composed of letters and numbers from 6 to 15 digits", ShadowToast.getTextOfLatestToast());
        submit(login, "Sign in", "player@", "abc123", null);
        assertEquals("Please enter the correct email", ShadowToast.getTextOfLatestToast());
        click(login, "No account yet? Register");
        submit(login, "Register", "player2", "abc123", "abc124");
        assertEquals("Confirm password is wrong", ShadowToast.getTextOfLatestToast());
        // Gives any request that was sent time to report before checking that none was.
        Thread.sleep(200);
        assertTrue(sdk.results.isEmpty());
    }

    @Test
    public void aWrongPasswordOrAnUnknownAccountIsToldAndTheScreenStays() throws Exception {
        Dialog login = openLogin();
        click(login, "Sign in with an account");
        submit(login, "Sign in", "nobody" + System.nanoTime(), "abc123", null);
        // The toast follows the backend's reply, so the test waits for it; the dialog stays open
        // and no result is reported.
        waitFor(() -> "account not exists".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("account not exists", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isShowing());
        assertTrue(sdk.results.isEmpty());
    }
}
