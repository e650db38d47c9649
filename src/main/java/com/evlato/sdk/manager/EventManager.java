/*
 * Holds the current role as one shared value with no locking; it is null until setRole is called.
 */
package com.evlato.sdk.manager;

import com.evlato.sdk.storage.entity.role.RoleModel;

public class EventManager {
    private static final EventManager instance = new EventManager();
    private RoleModel role;

    public static EventManager getInstance() {
        return instance;
    }

    public RoleModel getRole() {
        return role;
    }

    public void setRole(RoleModel role) {
        this.role = role;
    }
}
