/*
 * Signs a user in through Google Sign-In and reports the account to a PlatformActionListener as a
 * Platform record. The static init builds one shared GoogleSignInClient from the client ID in
 * AssetConfig, and it must succeed before signIn, signOut or revokeAccess do anything. signIn
 * checks Play services and starts the sign-in activity under RC_SIGN_IN; the host activity must
 * pass its result to onActivityResult, which hands the resulting task to handleSignInResult. The
 * client, context and listener are static, so every instance shares them.
 */
package com.quanorix.firebaselib.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.quanorix.firebaselib.config.AssetConfig;
import com.quanorix.firebaselib.data.bean.Platform;
import com.quanorix.firebaselib.exception.LoginException;
import com.quanorix.firebaselib.listener.PlatformActionListener;

public class GoogleLoginer implements ILogin {
    public static final String NAME = "Google";
    private static final String CLIENT_ID = "ClientID";
    private static final int RC_SIGN_IN = 9001;//googleRC
    private static GoogleSignInClient mGoogleSignInClient;
    /**
     * Static, so setting it through any instance replaces the listener for all instances.
     */
    public static PlatformActionListener mPlatformActionListener;
    private static boolean isInitSuccess = false;
    private static Context mContext;

    /**
     * This uses this class's own isInitSuccess flag, set by init. Without a successful init there
     * is no client, so sign-in and sign-out stop after the notice.
     */
    private void checkInit() {
        if (mContext != null && !isInitSuccess) {
            Toast.makeText(mContext, "Google init fail", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * getResult returns the account or throws the ApiException of a failed task; with no listener
     * or no account, nothing is reported.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        Platform platform = new Platform();
        platform.setName(NAME);
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (mPlatformActionListener != null && account != null) {
                platform.setToken(account.getIdToken());
                platform.setOpenId(String.valueOf(account.getId()));
                platform.setUserName(account.getAccount().name);
                if (account.getPhotoUrl() != null) {
                    platform.setPhotoUrl(account.getPhotoUrl().toString());
                }
                mPlatformActionListener.OnComplete(platform);
            }
        } catch (ApiException e) {
            if (mPlatformActionListener == null) {
                return;
            }
            // Status 16 or a message containing 12501 is reported as a cancellation; every other
            // failure becomes an error carrying the exception message.
            if (e.getStatusCode() == 16 || e.getMessage().contains("12501")) {
                mPlatformActionListener.onCancel(platform);
            } else {
                mPlatformActionListener.onError(platform, new LoginException(e.getMessage()));
            }
        }
    }

    public static void init(Context context) {
        try {
            mContext = context.getApplicationContext();
            // Requesting an ID token with the configured client ID is what lets handleSignInResult
            // read a token from the account.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestProfile()
                    .requestEmail()
                    .requestId()
                    .requestIdToken((String) AssetConfig.googleConfigMap.get(CLIENT_ID))
                    .build();
            mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
            isInitSuccess = true;
        } catch (Throwable e) {
            // The error is only printed; callers learn of it through checkInit's notice and the
            // early returns.
            isInitSuccess = false;
            e.printStackTrace();
        }
    }

    @Override
    public void checkLastSignedInAccount(Activity activity) {
        checkInit();
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes are ignored, so the host may forward every result here.
        if (requestCode == RC_SIGN_IN) {
            checkInit();
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    public void removePlatformActionListener(PlatformActionListener platformActionListener) {
        if (mPlatformActionListener == platformActionListener) {
            mPlatformActionListener = null;
        }
    }

    public void revokeAccess(Activity activity) {
        // Unlike signIn and signOut, this shows no notice, and the completion listener ignores the
        // outcome.
        if (!isInitSuccess) {
            return;
        }
        // Google revoke all access
        mGoogleSignInClient.revokeAccess()
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                    }
                });
    }

    @Override
    public void setPlatformActionListener(PlatformActionListener platformActionListener) {
        this.mPlatformActionListener = platformActionListener;
    }

    @Override
    public void signIn(Activity activity) {
        checkInit();
        if (!isInitSuccess) {
            return;
        }
        int i = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        // When Play services are unavailable, no sign-in starts and the listener is not called; a
        // dialog appears only for errors the user can resolve.
        if (i != ConnectionResult.SUCCESS) {
            if (GoogleApiAvailability.getInstance().isUserResolvableError(i)) {
                Dialog errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(activity, i,
                        2404);
                errorDialog.show();
            }
        } else {
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            // The result comes back through the activity's onActivityResult under RC_SIGN_IN.
            activity.startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }

    @Override
    public void signIn(Activity activity, LoginButton facebookLoginBtn) {
    }

    @Override
    public void signOut(Activity activity) {
        checkInit();
        if (!isInitSuccess) {
            return;
        }
        // The outcome is not checked and no listener is told.
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                    }
                });
    }
}
