// Stand-in for a Google sign-in account.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.net.Uri;

public class GoogleSignInAccount {
    private final String idToken;
    private final String id;
    private final Account account;

    GoogleSignInAccount(String idToken, String id, Account account) {
        this.idToken = idToken;
        this.id = id;
        this.account = account;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getId() {
        return id;
    }

    public Account getAccount() {
        return account;
    }

    /**
     * Always null here, even where the SDK would return a profile photo.
     */
    public Uri getPhotoUrl() {
        return null;
    }
}
