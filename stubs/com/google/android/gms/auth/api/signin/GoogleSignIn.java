// Stand-in for Google sign-in (a sign-in service): no account is ever signed in, and each sign-in
// result ends with an ApiException.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return null;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        return new Task<>(null, new ApiException(10, "Google sign-in is not available"));
    }
}
