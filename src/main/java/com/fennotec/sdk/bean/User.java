package com.fennotec.sdk.bean;

/**
 * The signed-in account, for the pay SDK's own order and verification requests.
 */
public class User {
    private int accountType;
    private String accountName;
    private String accessToken;
    private String openId;

    public int getAccounType() {
        return accountType;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }
}
