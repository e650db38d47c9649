// Stand-in for the Facebook access token: no one is ever signed in, so there is no current token.
package com.facebook;

import java.util.Date;

public class AccessToken {
    private final String token;
    private final String userId;
    private final Date expires;

    AccessToken(String token, String userId, Date expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }

    public String getToken() {
        return token;
    }

    public Date getExpires() {
        return expires;
    }
}
