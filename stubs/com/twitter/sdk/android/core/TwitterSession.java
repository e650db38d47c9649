// Stand-in for a Twitter session.
package com.twitter.sdk.android.core;

public class TwitterSession {
    private final AuthToken authToken;
    private final long userId;
    private final String userName;

    TwitterSession(AuthToken authToken, long userId, String userName) {
        this.authToken = authToken;
        this.userId = userId;
        this.userName = userName;
    }

    public AuthToken getAuthToken() {
        return authToken;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Holds only the token; Twitter Kit's TwitterAuthToken also carries a secret.
     */
    public static class AuthToken {
        public final String token;

        AuthToken(String token) {
            this.token = token;
        }
    }
}
