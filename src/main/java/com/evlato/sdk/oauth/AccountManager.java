/*
 * Keeps one process-wide record of the user id, token, account name and bound accounts. login
 * replaces all four together under the instance lock. logout is a login with empty values, so
 * afterwards isLogin reads false and the account list is empty.
 */
package com.evlato.sdk.oauth;

import com.evlato.sdk.http.api.data.AccountInfo;
import com.evlato.sdk.http.model.BaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in account: set by the hub on login, cleared on logout.
 */
public class AccountManager {
    // The event id that a custom event without its own id is sent under.
    private static final Integer DEFAULT_EVENT_ID = 100;
    private static final AccountManager instance = new AccountManager();

    private String userId = "";
    private String token = "";
    private String accountName = "";
    private final List<AccountInfo> accounts = new ArrayList<>();

    public static AccountManager getInstance() {
        return instance;
    }

    public static AccountManager getUserInfo() {
        return instance;
    }

    public static List<AccountInfo> getAccounts() {
        // Returns a copy, so changes made by the caller never reach the stored list.
        return new ArrayList<>(instance.accounts);
    }

    public synchronized void login(String userId, String token, String accountName, List<AccountInfo> bound) {
        this.userId = userId;
        this.token = token;
        this.accountName = accountName;
        accounts.clear();
        // The list is cleared before the new accounts are added, so accounts bound in an earlier
        // login never carry over.
        accounts.addAll(bound);
    }

    public synchronized void logout() {
        login("", "", "", new ArrayList<AccountInfo>());
    }

    public boolean isLogin() {
        // Login state is judged by the token alone: an empty token means logged out, whatever the
        // user id holds.
        return !token.isEmpty();
    }

    public BaseRequest getCommonParams() {
        // Builds a new BaseRequest on each call, so its fields read the app, device and user id as
        // they are at that moment.
        return new BaseRequest();
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getAccountName() {
        return accountName;
    }

    public Integer getDefaultEventId() {
        return DEFAULT_EVENT_ID;
    }
}
