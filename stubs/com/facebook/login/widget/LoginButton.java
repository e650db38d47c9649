// Stand-in for the Facebook login button: a Button whose click runs the app's click listener,
// then ends the sign-in with an error through the callback registered on it.
package com.facebook.login.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.List;

public class LoginButton extends Button {
    private View.OnClickListener mExternalListener;
    private FacebookCallback<LoginResult> mCallback;

    public LoginButton(Context context) {
        super(context);
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mExternalListener != null) {
                    mExternalListener.onClick(v);
                }
                if (mCallback != null) {
                    // A click starts no sign-in unless a callback was registered on this button,
                    // unlike the SDK.
                    LoginManager.getInstance().logInWithReadPermissions(null, null);
                }
            }
        });
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        mExternalListener = listener;
    }

    public void setAuthType(String authType) {
    }

    /**
     * The permissions are dropped, and no sign-in asks for them.
     */
    public void setPermissions(List<String> permissions) {
    }

    public void setLoginText(String text) {
        setText(text);
    }

    public void setLogoutText(String text) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallback = callback;
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }
}
