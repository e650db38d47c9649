package com.evlato.sdk.http.api.data;

/**
 * An account bound to the signed-in user: its login type (5 Google, 6 Facebook) and name.
 */
public class AccountInfo {
    private final int id;
    private final String name;

    public AccountInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
