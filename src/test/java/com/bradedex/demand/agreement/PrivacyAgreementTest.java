/*
 * Drives the privacy agreement card under Robolectric against the backend. On a first start the
 * SDKs wait until the card is accepted, its links open a web page, refusing starts nothing, and a
 * denied permission still lets the app run. Each test reads its results from three places: the
 * loader callbacks collected in loads, the LogUtils log lines, and the events the backend
 * received.
 */
package com.bradedex.demand.agreement;

import static com.evlato.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.bradedex.demand.agreement.util.PrivacyAgreementBuild;
import com.bradedex.privacy.agreement.R;
import com.bradedex.track.JKSdk;
import com.bradedex.track.Listener;
import com.evlato.sdk.SdkTestSupport;
import com.vallavel.line.Origin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PrivacyAgreementTest {
    /**
     * Holds the loader callbacks in call order; the list is fresh for each test because JUnit
     * makes a new instance every time.
     */
    private final List<String> loads = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.freshStart();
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

    /**
     * Joins step_id and step_name of every backend event with that id. optString gives an empty
     * string for a missing field, so step 2 for READ_PHONE_STATE reads
     * 2android.permission.READ_PHONE_STATE, and a step with no name reads just 2.
     */
    private static List<String> reports(int eventId) {
        List<String> steps = new ArrayList<>();
        for (JSONObject event : BackendServer.events("")) {
            if (event.optInt("eventId") == eventId) {
                steps.add(event.optString("step_id") + event.optString("step_name"));
            }
        }
        return steps;
    }

    private static boolean sdkStarted() {
        // The user centre's init log line stands for the SDKs having started.
        return ShadowLog.getLogsForTag("LogUtils").stream().anyMatch(l -> l.msg.equals("UserCenterImpl--init"));
    }

    @Test
    public void theFirstStartShowsTheCardAndAcceptingStartsTheSdks() throws Exception {
        Origin origin = Robolectric.buildActivity(Origin.class).setup().get();
        Intent shown = shadowOf(origin).getNextStartedActivity();
        assertEquals(JkPrivacyAgreement.class.getName(), shown.getComponent().getClassName());
        JkPrivacyAgreement agreement = Robolectric.buildActivity(JkPrivacyAgreement.class, shown).setup().get();
        assertFalse(sdkStarted());
        // Init is called before acceptance here and must not report yet.
        JKSdk.init();
        assertTrue(loads.isEmpty());

        TextView details = agreement.findViewById(R.id.jk_agreement_details);
        ClickableSpan[] links = ((Spanned) details.getText()).getSpans(0, details.length(), ClickableSpan.class);
        // The second link in the details text opens the privacy page in a web view.
        links[1].onClick(details);
        assertEquals("https://api.sdk-backend.example/privacy.html", shadowOf((android.webkit.WebView) agreement.findViewById(R.id.LawWebView)).getLastLoadedUrl());
        agreement.findViewById(R.id.WebViewClose).performClick();
        // Closing the page removes the web view from the layout.
        assertNull(agreement.findViewById(R.id.LawWebView));

        agreement.findViewById(R.id.jk_agreement_refused_to).performClick();
        // Refusing leaves the SDKs unstarted.
        assertFalse(sdkStarted());
        agreement.findViewById(R.id.jk_agreement_accept).performClick();
        assertTrue(sdkStarted());
        assertTrue(agreement.isFinishing());
        JKSdk.init();
        // One success for the init held before acceptance, and one for the call just made.
        assertEquals("[success, success]", loads.toString());
        // Reports reach the backend asynchronously, so steps 0, 2 and 1 may arrive in any order.
        waitFor(() -> reports(197).size() >= 3);
        assertTrue(reports(197).containsAll(java.util.Arrays.asList("0", "2", "1")));

        ShadowLog.clear();
        // Once the agreement is accepted, a listener registered again runs at once, within the
        // same call.
        JkPrivacyAgreementSDK.registerInit(RuntimeEnvironment.getApplication(), new PrivacyAgreementBuild());
        JkPrivacyAgreementSDK.registerApplicationListener(() -> loads.add("accepted again"));
        assertEquals("accepted again", loads.get(2));
    }

    @Test
    public void aRefusedPermissionIsToldAndReportedAndANewVersionAsksAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An older stored privacy version makes the card count as unanswered; commit writes it
        // synchronously, before registerInit runs.
        app.getSharedPreferences("ReportEvent", Context.MODE_PRIVATE).edit().putString("privacyVersion", "0.9").commit();
        PrivacyAgreementBuild build = new PrivacyAgreementBuild();
        build.setPermissions(new String[]{Manifest.permission.READ_PHONE_STATE});
        build.setToastText("permission needed");
        JkPrivacyAgreementSDK.registerInit(app, build);
        JkPrivacyAgreementSDK.registerApplicationListener(() -> loads.add("accepted"));
        // Nothing runs until the card is accepted.
        assertTrue(loads.isEmpty());

        JkPrivacyAgreement agreement = Robolectric.buildActivity(JkPrivacyAgreement.class).setup().get();
        agreement.findViewById(R.id.jk_agreement_accept).performClick();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(agreement).getLastRequestedPermission().requestedPermissions[0]);
        // Simulates the system's answer: the permission is denied, under request code 197.
        agreement.onRequestPermissionsResult(197, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("permission needed", ShadowToast.getTextOfLatestToast());
        // The denial still runs the listener, exactly once.
        assertEquals("[accepted]", loads.toString());
        // Event 193 gets steps 0 and 2 for the permission, and event 197 gets steps 3 and 4.
        waitFor(() -> reports(193).contains("2" + Manifest.permission.READ_PHONE_STATE) && reports(197).contains("4"));
        assertTrue(reports(193).contains("0" + Manifest.permission.READ_PHONE_STATE));
        assertTrue(reports(197).containsAll(java.util.Arrays.asList("3", "4")));
    }
}
