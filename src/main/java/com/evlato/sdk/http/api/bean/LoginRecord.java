/*
 * Carries the inputs of one login attempt: credentials, user name, third-party open id and token,
 * and an extra string. The record is shared between a login screen and the hub. Every setter
 * returns the same record, so all fields can be set in one chained expression.
 */
package com.evlato.sdk.http.api.bean;

/**
 * What a login screen sends to the hub, and the hub's result code when it fails.
 */
public class LoginRecord {
    /**
     * Until set, loginType and resultCode are 0 and the string fields are null.
     */
    private int loginType;
    private String accountName;
    private String password;
    private String userName;
    private String openId;
    private String token;
    private String extra;
    /**
     * Stays 0 unless the hub reports a failure through setResultCode.
     */
    private int resultCode;

    public int getLoginType() {
        return loginType;
    }

    /**
     * For example, new LoginRecord().setLoginType(type).setOpenId(id).setToken(token) fills a
     * third-party login in one expression.
     */
    public LoginRecord setLoginType(int loginType) {
        this.loginType = loginType;
        return this;
    }

    public String getAccountName() {
        return accountName;
    }

    public LoginRecord setAccountName(String accountName) {
        this.accountName = accountName;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public LoginRecord setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public LoginRecord setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getOpenId() {
        return openId;
    }

    public LoginRecord setOpenId(String openId) {
        this.openId = openId;
        return this;
    }

    public String getToken() {
        return token;
    }

    public LoginRecord setToken(String token) {
        this.token = token;
        return this;
    }

    public String getExtra() {
        return extra;
    }

    public LoginRecord setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public int getResultCode() {
        return resultCode;
    }

    public LoginRecord setResultCode(int resultCode) {
        this.resultCode = resultCode;
        return this;
    }
}
