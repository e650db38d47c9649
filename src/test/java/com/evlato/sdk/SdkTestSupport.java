/*
 * Brings the SDK to a signed-out start for each test and drives its screens as a player would. The
 * constructor resets process-wide state through freshStart, accepts the privacy agreement and
 * registers a login listener that appends each callback to results as a short line: login with
 * mode and account name, error with its code, or logout. The other helpers build the next started
 * activity from its intent, find views by visible text or EditText hint, click them and drain the
 * main looper, and poll for a condition with waitFor.
 */
package com.evlato.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bradedex.demand.agreement.JkPrivacyAgreement;
import com.bradedex.privacy.agreement.R;
import com.braletor.engine_common.event.EventBus;
import com.evlato.sdk.oauth.AccountManager;
import com.evlato.sdk.oauth.pay.PayManager;
import com.evlato.sdk.utils.IapConfigLoader;
import com.evlato.sdk.oauth.LoginListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/**
 * Starts the app's SDKs as a player does, by accepting the privacy agreement, and drives the SDK's
 * screens as a player would.
 */
public class SdkTestSupport {
    /**
     * Appended in callback order by the listener; tests poll it through waitFor before asserting
     * on it.
     */
    public final List<String> results = new ArrayList<>();

    /**
     * Polled by waitFor between sleeps and looper drains.
     */
    public interface Condition {
        boolean met();
    }

    public SdkTestSupport() throws Exception {
        freshStart();
        acceptAgreement();
        Initialization.setLoginListener(new LoginListener() {
            @Override
            public void onLoginSuccess(String mode, String accountName, int accountType, String openId, String accessToken, String userId) {
                results.add("login " + mode + " " + accountName);
            }

            @Override
            public void onError(int code, String message) {
                results.add("error " + code);
            }

            @Override
            public void onLogoutSuccess() {
                results.add("logout");
            }
        });
    }

    /**
     * A new process on a device with an id and Google Play services, the server stand-in serving:
     * the app's buses and the SDK's start live as long as the process, so each test starts anew.
     */
    public static void freshStart() throws Exception {
        // The engine bus keeps its listeners in a map and the SDK bus its subscribers in a list,
        // both on singletons, so clearing them drops the previous test's registrations.
        Field listeners = EventBus.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        ((Map<?, ?>) listeners.get(EventBus.getInstance())).clear();
        Field subscribers = com.evlato.sdk.eventbus.EventBus.class.getDeclaredField("subscribers");
        subscribers.setAccessible(true);
        ((List<?>) subscribers.get(com.evlato.sdk.eventbus.EventBus.getInstance())).clear();
        // The current activity becomes a WeakReference to null rather than null itself, so code
        // calling get() on it receives null instead of failing.
        TrackSDK.mHostContext = null;
        TrackSDK.sCurrentActivity = new WeakReference<>(null);
        // Nulling the static instance drops the earlier test's PayManager, and the IAP config is
        // marked as not loaded.
        Field payManager = PayManager.class.getDeclaredField("instance");
        payManager.setAccessible(true);
        payManager.set(null, null);
        IapConfigLoader.loaded = false;
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Gives the device a fixed Android id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        installPlayServices(app);
    }

    /**
     * Installs only a PackageInfo with the Play services package name; no code or version of that
     * package exists.
     */
    public static void installPlayServices(Context context) {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(context.getPackageManager()).installPackage(gms);
    }

    public static JkPrivacyAgreement acceptAgreement() {
        // The agreement is built, accepted by clicking its accept button, and the looper drained
        // so whatever the click posted has run before it returns.
        JkPrivacyAgreement agreement = Robolectric.buildActivity(JkPrivacyAgreement.class).setup().get();
        agreement.findViewById(R.id.jk_agreement_accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return agreement;
    }

    public static void signInAsGuest(Activity game) throws Exception {
        // showLogin starts a login activity from the game; next builds it, so its dialog is the
        // latest one.
        Initialization.showLogin(game);
        next(game);
        Dialog login = ShadowDialog.getLatestDialog();
        click(login, "Play as a guest");
        // An earlier test's account may still be signed in: wait for this login's answer.
        waitFor(() -> AccountManager.getInstance().isLogin() && !login.isShowing());
    }

    /**
     * At most 500 rounds of a 10 ms sleep and a looper drain, about five seconds plus the work
     * done; it returns quietly when time runs out, so the caller's own assertion reports the
     * failure.
     */
    public static void waitFor(Condition condition) throws Exception {
        for (int i = 0; i < 500 && !condition.met(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the activity that the given one asked for. */
    public static Activity next(Activity from) {
        // The class is loaded by name from the intent's component and built with that same intent,
        // so its extras reach the new activity; when from started nothing, the null intent throws
        // a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Depth-first with children in index order, and the first match wins; since EditText extends
     * TextView, an EditText's text is checked before its hint. Returns null when nothing matches.
     */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) {
            return root;
        }
        if (root instanceof EditText && text.equals(String.valueOf(((EditText) root).getHint()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A text that matches nothing leads to a NullPointerException from performClick on null.
     */
    public static void click(Dialog dialog, String text) {
        find(dialog.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * find checks text before hint, so a TextView whose text equals the hint and comes first in
     * the tree is returned and the cast throws ClassCastException.
     */
    public static void type(Dialog dialog, String hint, String value) {
        ((EditText) find(dialog.getWindow().getDecorView(), hint)).setText(value);
    }
}
