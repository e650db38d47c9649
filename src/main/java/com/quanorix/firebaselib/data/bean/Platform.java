/*
 * Mutable holder for one third-party sign-in result, given to each PlatformActionListener
 * callback. Its fields start null and hold whatever strings the setters receive.
 */
package com.quanorix.firebaselib.data.bean;

/**
 * A third-party sign-in result.
 */
public class Platform {
    private String name;
    private String token;
    private String openId;
    private String userName;
    /**
     * Kept as text; nothing here parses or checks the expiry or the photo URL.
     */
    private String expireTime;
    private String photoUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
