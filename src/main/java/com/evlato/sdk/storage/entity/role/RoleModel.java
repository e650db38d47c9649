/*
 * Holds eleven role attributes with a getter and a setter for each, using the same names and types
 * as SessionModel's role fields. Every setter returns this, so a role can be filled in one chain,
 * for example new RoleModel().setRoleId("r1").setRoleLevel(5).setServerId("s2"). Strings start as
 * null and the numeric fields as 0 until they are set.
 */
package com.evlato.sdk.storage.entity.role;

/**
 * The role last registered or logged in, carried by session events.
 */
public class RoleModel {
    private String zoneId;
    private String roleId;
    private String roleName;
    /**
     * Plain ints, so a role that was never given a level reads back 0 rather than null, and 0
     * cannot be told apart from unset.
     */
    private int roleLevel;
    private int vipLevel;
    private String serverId;
    private String partyId;
    private String roleType;
    private String roleGender;
    private String serverName;
    /**
     * A long, like SessionModel's combatPower, so the value copies across without narrowing.
     */
    private long combatPower;

    public String getZoneId() {
        return zoneId;
    }

    /**
     * Each setter changes this object in place and hands the same object back, so a chain never
     * copies the role.
     */
    public RoleModel setZoneId(String zoneId) {
        this.zoneId = zoneId;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public RoleModel setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public RoleModel setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public RoleModel setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public RoleModel setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
        return this;
    }

    public String getServerId() {
        return serverId;
    }

    public RoleModel setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public String getPartyId() {
        return partyId;
    }

    public RoleModel setPartyId(String partyId) {
        this.partyId = partyId;
        return this;
    }

    public String getRoleType() {
        return roleType;
    }

    public RoleModel setRoleType(String roleType) {
        this.roleType = roleType;
        return this;
    }

    public String getRoleGender() {
        return roleGender;
    }

    public RoleModel setRoleGender(String roleGender) {
        this.roleGender = roleGender;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public RoleModel setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public long getCombatPower() {
        return combatPower;
    }

    public RoleModel setCombatPower(long combatPower) {
        this.combatPower = combatPower;
        return this;
    }
}
