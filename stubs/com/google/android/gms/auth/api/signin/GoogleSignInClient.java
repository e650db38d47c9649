// Stand-in for the Google sign-in client (a sign-in service).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .putExtra("serverClientId", options.serverClientId);
    }

    /**
     * Nothing is signed out or revoked, since no account ever exists here.
     */
    public Task<Void> signOut() {
        return new Task<>(null, null);
    }

    public Task<Void> revokeAccess() {
        return new Task<>(null, null);
    }
}
