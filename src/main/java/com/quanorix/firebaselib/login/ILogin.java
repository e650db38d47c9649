/*
 * Contract for one sign-in provider: sign in or out from an activity, restore an earlier account,
 * and handle activity results.
 */
package com.quanorix.firebaselib.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.widget.LoginButton;
import com.quanorix.firebaselib.listener.PlatformActionListener;

public interface ILogin {
    void checkLastSignedInAccount(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setPlatformActionListener(PlatformActionListener platformActionListener);

    void signIn(Activity activity);

    void signIn(Activity activity, LoginButton loginButton);

    void signOut(Activity activity);
}
