/*
 * Shares a link or a local image to Facebook, Google+ or Twitter from one stored activity, and
 * reports each outcome to a single ShareListener. init must run first: it stores the activity and
 * builds the callback manager and ShareDialog that the Facebook methods and onActivityResult rely
 * on. Outcomes come back three ways: Facebook dialog callbacks, onActivityResult with request code
 * 666 for Google+, and a broadcast receiver for the Twitter composer's upload actions. The host
 * activity has to forward its onActivityResult calls here and call unregisterBroadrecevicer when
 * done. When no Facebook token or Twitter session exists, the login flow starts instead of the
 * share.
 */
package com.quanorix.firebaselib.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.plus.PlusShare;
import com.quanorix.firebaselib.listener.ShareListener;
import com.quanorix.firebaselib.login.FacebookLoginer;
import com.quanorix.firebaselib.login.TwitterLoginer;
import com.quanorix.firebaselib.util.FileUtils;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import java.io.File;

/**
 * The type Firebase share.
 */
public class FirebaseShare {

    /**
     * Set by init; every share method dereferences it to build content URIs, start intents or
     * register the receiver, so calls made before init fail.
     */
    private static Activity mActivity = null;
    /**
     * Created in initFacebook; onActivityResult forwards every result to it so the ShareDialog
     * callback can fire.
     */
    private static CallbackManager callbackManager = null;
    private static ShareDialog shareDialog = null;
    /**
     * One listener serves all three networks; every notification checks it for null, so setting
     * one is optional.
     */
    private static ShareListener mShareListener = null;
    /**
     * Non-null once the Twitter upload receiver is created; twitterShare checks it to avoid
     * registering twice, and unregisterBroadrecevicer clears it.
     */
    private static BroadcastReceiver receiver = null;

    /**
     * facebook share.
     *
     * @param quote_text the quote text
     * @param URL        the content url
     */
    public static void facebookShare(String quote_text , String URL) {

        // Without a current token this only starts Facebook sign-in; the share itself is not
        // retried after login, so the caller must call again.
        if (AccessToken.getCurrentAccessToken() != null) {
            try {
                // When the dialog cannot show link content, the method returns without notifying
                // the listener.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setQuote(quote_text)
                            .setContentUrl(Uri.parse(URL))
                            .build();

                    // The result arrives later through the callback registered in initFacebook,
                    // not from this call.
                    shareDialog.show(linkContent);
                }
            } catch (Exception e) {
                // Any exception while building or showing the content is reported as onError.
                e.printStackTrace();
                if (null != mShareListener)
                    mShareListener.onError();
            }
        } else {
            new FacebookLoginer().signIn(mActivity);
        }
    }

    /**
     * facebook share.
     *
     * @param imagePath facebook share ☞ share 分享圖片
     */
    public static void facebookShare(String imagePath) {
        // A null path, a missing file or a null content URI each end the call silently, with no
        // listener callback.
        if (imagePath != null) {
            File file = new File(imagePath);

            if (file.exists()) {
                // FileUtils turns the file into a content URI, which is what the photo builder
                // receives as its image URL.
                Uri uri = FileUtils.getImageContentUri (mActivity.getApplicationContext (), file);

                if (uri != null) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        try {
                            if (ShareDialog.canShow(SharePhotoContent.class)) {
                                SharePhoto photo = new SharePhoto.Builder().setImageUrl(uri).build();
                                SharePhotoContent linkContent = new SharePhotoContent.Builder()
                                        .addPhoto(photo)
                                        .build();

                                shareDialog.show(linkContent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (null != mShareListener)
                                mShareListener.onError();
                        }
                    } else {
                        new FacebookLoginer().signIn(mActivity);
                    }
                }
            }
        }
    }

    /**
     * google share.
     *
     * @param quote_text the quote text
     * @param imagePath  the image path
     * @param URL        the url
     */
    public static void googleShare(String quote_text, String imagePath, String URL) {
        // Uses the same silent guards as the Facebook photo share: null path, missing file or null
        // URI do nothing.
        if (imagePath != null) {
            File file = new File(imagePath);

            if (file.exists()) {
                Uri uri = FileUtils.getImageContentUri(mActivity.getApplicationContext(), file);

                if (uri != null) {
                    try {

                        // The text and URL are joined by a newline, so quote "Hi" and URL u become
                        // "Hi\nu"; the image goes in as the stream.
                        Intent shareIntent = new PlusShare.Builder(mActivity.getApplicationContext())
                                .setType("text/plain")
                                .setText(quote_text + "\n" + URL)
                                .setStream(FileUtils.getImageContentUri(mActivity.getApplicationContext(), file))
                                .getIntent();

                        // Request code 666 is the value onActivityResult matches to turn the
                        // result code into a listener call.
                        mActivity.startActivityForResult(shareIntent, 666);

                    } catch (ActivityNotFoundException e) {
                        // When Google+ is not installed, the user only sees a toast; the listener
                        // is not notified.
                        Toast.makeText(mActivity.getApplicationContext(), "You haven't installed google+ on your device", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * twitter share.
     *
     * @param quote_text the tweet text
     * @param imagePath  local path of the image to share
     * @param URL        the url
     */
    public static void twitterShare(String quote_text, String imagePath, String URL) {
        if (imagePath != null) {
            File file = new File(imagePath);

            if (file.exists()) {
                Uri uri = FileUtils.getImageContentUri(mActivity.getApplicationContext(), file);

                if (uri != null) {
                    // An active session is needed for the composer; without one, the else branch
                    // starts Twitter sign-in instead.
                    TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();

                    if (session != null) {
                        // The receiver is registered lazily on the first Twitter share and stays
                        // registered across later shares until unregisterBroadrecevicer.
                        if(receiver==null)
                            registerBroadrecevicer();

                        try {
                            Intent i = new ComposerActivity.Builder(mActivity.getApplicationContext())
                                    .session(session)
                                    .text(quote_text + "\n" + URL)
                                    .image(uri)
                                    .createIntent();

                            // Started with plain startActivity, so the composer's outcome reaches
                            // the listener only through the broadcast receiver.
                            mActivity.startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(mActivity.getApplicationContext(), "You haven't installed twitter on your device", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        try {
                            // The login result comes back through onActivityResult, which passes
                            // every result to a TwitterAuthClient.
                            new TwitterLoginer().signIn(mActivity);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(mActivity.getApplicationContext(), "You haven't installed twitter on your device", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * init.
     *
     * @param activity current setContentView activity.
     */
    public static void init(Activity activity) {
        // Each call replaces the stored activity and rebuilds the Facebook dialog and callback
        // manager, discarding the earlier ones.
        mActivity = activity;
        initFacebook();
    }

    private static void initFacebook() {
        callbackManager = CallbackManager.Factory.create();
        // The dialog is bound to the stored activity; its three callbacks map one-to-one onto the
        // listener's methods.
        shareDialog = new ShareDialog(mActivity);

        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {

                if (null != mShareListener)
                    mShareListener.onSuccess();

            }

            @Override
            public void onCancel() {
                if (null != mShareListener)
                    mShareListener.onCancel();
            }

            @Override
            public void onError(FacebookException e) {
                if (null != mShareListener)
                    mShareListener.onError();

            }
        });
    }

    /**
     * On activity result.
     *
     * @param requestCode the request code
     * @param resultCode  the result code
     * @param data        the data
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 666 (the Google+ share) is translated: RESULT_OK becomes onSuccess,
        // RESULT_CANCELED becomes onCancel, and any other code becomes onError.
        if (requestCode == 666) {
            if (resultCode == Activity.RESULT_OK) {
                if (null != mShareListener)
                    mShareListener.onSuccess();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (null != mShareListener)
                    mShareListener.onCancel();
            } else {
                if (null != mShareListener)
                    mShareListener.onError();
            }
        }

        // Every result, 666 included, is also handed to the Facebook and Twitter handlers so their
        // dialog and login flows can finish; exceptions are printed and swallowed.
        try {
            callbackManager.onActivityResult(requestCode, resultCode, data);

            TwitterAuthClient client = new TwitterAuthClient();
            client.onActivityResult(requestCode, resultCode, data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets on share listener.
     *
     * @param listener the listener
     */
    public static void setOnShareListener(ShareListener listener){
        // Replaces any earlier listener; passing null turns notifications off.
        mShareListener=listener;
    }

    /**
     * Registers on the stored activity, so unregistering must happen on that same activity.
     */
    private static void registerBroadrecevicer() {

        try {
            receiver = new TweetUploadReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS");
            intentFilter.addAction("com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE");

            mActivity.registerReceiver(receiver,intentFilter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregister broadrecevicer.
     */
    public static void unregisterBroadrecevicer(){
        // Does nothing when no receiver exists; the field is cleared only after unregistering
        // succeeds, so a failed attempt leaves it set.
        if(receiver!=null) {
            try {
                mActivity.unregisterReceiver(receiver);
                receiver=null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps composer broadcasts onto the listener: the success action calls onSuccess, the failure
     * action calls onError, and any other action calls onCancel.
     */
    private static class TweetUploadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(intent.getAction())) {
                if(null!=mShareListener)
                    mShareListener.onSuccess();

                Long tweetId = intent.getExtras().getLong("EXTRA_TWEET_ID");
            } else if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE".equals(intent.getAction())) {
                if(null!=mShareListener)
                    mShareListener.onError();

                Intent retryIntent = intent.getExtras().getParcelable("EXTRA_RETRY_INTENT");
            } else {
                if(null!=mShareListener)
                    mShareListener.onCancel();

            }
        }
    }


}
