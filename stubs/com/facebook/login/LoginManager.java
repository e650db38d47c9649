// Stand-in for the Facebook login manager (a sign-in service): every sign-in attempt ends through
// the registered callback with an error, as not signed in.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {
    private static LoginManager sInstance;
    private FacebookCallback<LoginResult> mCallback;

    public static LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // The CallbackManager is ignored, unlike the SDK, which routes sign-in results through it.
        mCallback = callback;
    }

    public void setLoginBehavior(LoginBehavior behavior) {
    }

    public LoginManager setAuthType(String authType) {
        return this;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        failSignIn(mCallback);
    }

    /**
     * Does nothing, while the SDK clears the current token and profile.
     */
    public void logOut() {
    }

    static void failSignIn(final FacebookCallback<LoginResult> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new FacebookException("Facebook sign-in is not available"));
            }
        });
    }
}
