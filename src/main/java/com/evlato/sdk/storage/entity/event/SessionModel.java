/*
 * Holds one session event: a duration, a BaseRequest of common parameters, an event time and a
 * copy of a role's eleven attributes, from zone and server to levels, type, gender and combat
 * power. It is filled one field at a time through void setters, one per field, so it cannot be
 * built in a chain. The event name is fixed and has no setter.
 */
package com.evlato.sdk.storage.entity.event;

import com.evlato.sdk.http.model.BaseRequest;

/**
 * A session's total time with the role that played it.
 */
public class SessionModel {
    /**
     * Final and set inline, so every instance carries "session" whichever setters are called.
     */
    private final String eventName = "session";
    private int sessionDuration;
    private BaseRequest commonParams;
    /**
     * Boxed, so it stays null until setEventTime runs, while the int and long fields start at 0.
     */
    private Long eventTime;
    private String zoneId;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private int vipLevel;
    private String serverId;
    private String partyId;
    private String roleType;
    private String roleGender;
    private String serverName;
    private long combatPower;

    public void setSessionDuration(int sessionDuration) {
        this.sessionDuration = sessionDuration;
    }

    public void setCommonParams(BaseRequest commonParams) {
        this.commonParams = commonParams;
    }

    public void setEventTime(Long eventTime) {
        this.eventTime = eventTime;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setCombatPower(long combatPower) {
        this.combatPower = combatPower;
    }
}
