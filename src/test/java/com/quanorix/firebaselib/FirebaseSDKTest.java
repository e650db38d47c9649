/*
 * Exercises the social login, event and share entry points of firebaselib under Robolectric, with
 * no Facebook, Twitter or Play services apps present unless a test installs them. One
 * PlatformActionListener records each outcome as its kind plus the platform's name, so tests
 * compare the whole list in order. setUp creates a plain Activity and initialises FirebaseSDK with
 * its application context before any loginer or share call.
 */
package com.quanorix.firebaselib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evlato.sdk.Initialization;
import com.evlato.sdk.SdkTestSupport;
import com.quanorix.firebaselib.data.bean.Platform;
import com.quanorix.firebaselib.event.GameFriendsProvider;
import com.quanorix.firebaselib.exception.LoginException;
import com.quanorix.firebaselib.listener.PlatformActionListener;
import com.quanorix.firebaselib.listener.ShareListener;
import com.quanorix.firebaselib.login.FacebookLoginer;
import com.quanorix.firebaselib.login.GoogleLoginer;
import com.quanorix.firebaselib.login.TwitterLoginer;
import com.quanorix.firebaselib.share.FirebaseShare;
import com.quanorix.firebaselib.util.Constant;
import com.quanorix.firebaselib.util.SharedPreferencesUtils;
import com.vallavel.line.Origin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirebaseSDKTest {
    private Activity activity;
    private final List<String> results = new ArrayList<>();
    /**
     * Shared by every loginer in a test, so the order of their outcomes can be checked as one
     * list.
     */
    private final PlatformActionListener listener = new PlatformActionListener() {
        @Override
        public void OnComplete(Platform platform) {
            results.add("complete " + platform.getName());
        }

        @Override
        public void onError(Platform platform, LoginException exception) {
            results.add("error " + platform.getName());
        }

        @Override
        public void onCancel(Platform platform) {
            results.add("cancel " + platform.getName());
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FirebaseSDK.init(activity.getApplicationContext());
    }

    /** A refused sign-in reaches the listener under its platform's name, and no login type is kept. */
    @Test
    public void aRefusedSignInReachesTheListenerAndKeepsNoLoginType() {
        FacebookLoginer facebook = new FacebookLoginer();
        facebook.setPlatformActionListener(listener);
        // Without the Facebook app, signIn only shows a toast; its error reaches the listener once
        // the main looper runs.
        facebook.signIn(activity);
        assertEquals("Facebook is not installed", ShadowToast.getTextOfLatestToast());

        GoogleLoginer google = new GoogleLoginer();
        google.setPlatformActionListener(listener);
        google.signIn(activity);
        // Without Play services, Google sign-in shows a dialog instead of starting. After they are
        // installed, it starts the sign-in activity with request code 9001.
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        SdkTestSupport.installPlayServices(activity);
        google.signIn(activity);
        assertEquals(9001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // A RESULT_OK that carries no data still ends as an error for Google.
        google.onActivityResult(9001, Activity.RESULT_OK, null);

        TwitterLoginer twitter = new TwitterLoginer();
        twitter.setPlatformActionListener(listener);
        twitter.signIn(activity);
        assertEquals("Twitter is not installed", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // Google's error comes first because it arrives directly from onActivityResult, while the
        // Facebook and Twitter errors arrive only once the main looper is idled.
        assertEquals("[error Google, error Facebook, error Twitter]", results.toString());
        // After three failed sign-ins the stored login type reads -1.
        assertEquals(-1, SharedPreferencesUtils.getSpInt(activity, Constant.LOGIN_TYPE));
        facebook.signOut(activity);

        // Signed in, but the profile request brings no user back.
        facebook.getLoginInfo(null);
        // The error for a null profile also travels through the looper and lands fourth in
        // results.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("error Facebook", results.get(3));
    }

    @Test
    public void facebookEventsReachAppEventsOnceTheGameActivityIsHandedOver() throws Exception {
        // Replays a first launch: the game activity is created and the agreement accepted before
        // Initialization's logging calls are made.
        SdkTestSupport.freshStart();
        Robolectric.buildActivity(Origin.class).setup();
        SdkTestSupport.acceptAgreement();
        // Cleared so that the two events below are the first AppEventsLogger lines.
        ShadowLog.clear();
        Initialization.logAchievedLevelEvent("12");
        Initialization.logPurchase(4.99, "USD");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AppEventsLogger");
        assertEquals("logEvent fb_mobile_level_achieved Bundle[{fb_level=12}]", logs.get(0).msg);
        assertEquals("logPurchase 4.99 USD", logs.get(1).msg);
    }

    @Test
    public void friendsNeedAFacebookLoginAndShareResultsReachTheListener() {
        // Without a Facebook login, getFriends reports an error whose message ends in null.
        GameFriendsProvider.getFriends(new GameFriendsProvider.OnGameFriendsListener() {
            @Override
            public void onCompleted(String result) {
                results.add(result);
            }

            @Override
            public void onError(String errorMsg) {
                results.add(errorMsg);
            }
        });
        FirebaseShare.init(activity);
        FirebaseShare.setOnShareListener(new ShareListener() {
            @Override
            public void onSuccess() {
                results.add("shared");
            }

            @Override
            public void onCancel() {
                results.add("share cancelled");
            }

            @Override
            public void onError() {
                results.add("share failed");
            }
        });
        // Results for request code 666 map by result code: RESULT_OK to success, RESULT_CANCELED
        // to cancel, and any other code, here 7, to error.
        FirebaseShare.onActivityResult(666, Activity.RESULT_OK, null);
        FirebaseShare.onActivityResult(666, Activity.RESULT_CANCELED, null);
        FirebaseShare.onActivityResult(666, 7, null);
        assertEquals("[get friends fail : null, shared, share cancelled, share failed]", results.toString());
    }

    @Test
    public void sharesAreBuiltFromTheirInputOrAskForASignIn() throws Exception {
        FirebaseShare.init(activity);
        // The app's first activity also opened the privacy agreement.
        shadowOf(activity).clearNextStartedActivities();
        File image = File.createTempFile("share", ".png");
        // Google share builds a text/plain intent whose text is the message and the link joined by
        // a newline, with the image file attached as a stream.
        FirebaseShare.googleShare("Join me", image.getAbsolutePath(), "https://www.example.com/game");
        Intent google = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("text/plain", google.getType());
        assertEquals("Join me\nhttps://www.example.com/game", google.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(google.getParcelableExtra(Intent.EXTRA_STREAM) != null);

        // Facebook and Twitter shares, like their sign-ins, only show a toast when the app is
        // absent.
        FirebaseShare.facebookShare("Join me", "https://www.example.com/game");
        assertEquals("Facebook is not installed", ShadowToast.getTextOfLatestToast());
        FirebaseShare.twitterShare("Join me", image.getAbsolutePath(), "https://www.example.com/game");
        assertEquals("Twitter is not installed", ShadowToast.getTextOfLatestToast());
    }
}
