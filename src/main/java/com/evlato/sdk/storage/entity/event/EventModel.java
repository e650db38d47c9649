/*
 * Carries one event's header fields and the game values it reports. The header covers type, name,
 * time, user, sign, duration, common parameters and event id. Each @EventMeta tag gives a field's
 * position in the listed event ids. For events 112 and 113 the order is serverId, serverName,
 * roleId, roleName, roleLevel, vipLevel, combatPower. Payment events 115 to 118 use orderId,
 * goodsId, goodsName, amount, currency.
 */
package com.evlato.sdk.storage.entity.event;

import com.evlato.sdk.event.annotation.EventField;
import com.evlato.sdk.event.annotation.EventMeta;
import com.evlato.sdk.http.model.BaseRequest;

/**
 * One analytics event as it is uploaded. The public fields tagged with @EventMeta take the values
 * of the events named there, by position.
 */
public class EventModel {
    private int eventType;
    private String eventName;
    private long eventTime;
    private String userId;
    private String sign;
    /**
     * Integer rather than int, so a model built with the empty constructor leaves duration null
     * instead of 0.
     */
    private Integer duration;
    private BaseRequest commonParams;
    /**
     * eventId is public and also has a setter; null until set, which is distinct from any real id.
     */
    public Integer eventId;

    public String zoneId;

    /**
     * Positions need not follow declaration order: roleId is position 2 of events 112 and 113. It
     * comes after serverId (0) and serverName (1), which are declared further down.
     */
    @EventMeta(fields = {@EventField(eventId = 112, index = 2), @EventField(eventId = 113, index = 2)})
    public String roleId;

    @EventMeta(fields = {@EventField(eventId = 112, index = 3), @EventField(eventId = 113, index = 3)})
    public String roleName;

    @EventMeta(fields = {@EventField(eventId = 112, index = 4), @EventField(eventId = 113, index = 4)})
    public int roleLevel;

    @EventMeta(fields = {@EventField(eventId = 112, index = 5), @EventField(eventId = 113, index = 5)})
    public int vipLevel;

    @EventMeta(fields = {@EventField(eventId = 112, index = 0), @EventField(eventId = 113, index = 0)})
    public String serverId;

    public String partyId;

    public String roleType;

    public String roleGender;

    @EventMeta(fields = {@EventField(eventId = 112, index = 1), @EventField(eventId = 113, index = 1)})
    public String serverName;

    @EventMeta(fields = {@EventField(eventId = 112, index = 6), @EventField(eventId = 113, index = 6)})
    public long combatPower;

    @EventMeta(fields = {@EventField(eventId = 115, index = 0), @EventField(eventId = 116, index = 0), @EventField(eventId = 117, index = 0), @EventField(eventId = 118, index = 0)})
    public String orderId;

    @EventMeta(fields = {@EventField(eventId = 115, index = 1), @EventField(eventId = 116, index = 1), @EventField(eventId = 117, index = 1), @EventField(eventId = 118, index = 1)})
    public String goodsId;

    @EventMeta(fields = {@EventField(eventId = 115, index = 2), @EventField(eventId = 116, index = 2), @EventField(eventId = 117, index = 2), @EventField(eventId = 118, index = 2)})
    public String goodsName;

    @EventMeta(fields = {@EventField(eventId = 115, index = 3), @EventField(eventId = 116, index = 3), @EventField(eventId = 117, index = 3), @EventField(eventId = 118, index = 3)})
    public double amount;

    @EventMeta(fields = {@EventField(eventId = 115, index = 4), @EventField(eventId = 116, index = 4), @EventField(eventId = 117, index = 4), @EventField(eventId = 118, index = 4)})
    public String currency;

    /**
     * errorMessage takes different positions in different events: 5 in 116, after the payment
     * values, and 1 in 141, after errorCode.
     */
    @EventMeta(fields = {@EventField(eventId = 116, index = 5), @EventField(eventId = 141, index = 1)})
    public String errorMessage;

    /**
     * The only value of event 123.
     */
    @EventMeta(fields = {@EventField(eventId = 123, index = 0)})
    public String crashLog;

    /**
     * Events 124, 125 and 2001 share one four-value layout: currencyType, changeAmount, balance,
     * reason.
     */
    @EventMeta(fields = {@EventField(eventId = 124, index = 0), @EventField(eventId = 125, index = 0), @EventField(eventId = 2001, index = 0)})
    public String currencyType;

    @EventMeta(fields = {@EventField(eventId = 124, index = 1), @EventField(eventId = 125, index = 1), @EventField(eventId = 2001, index = 1)})
    public long changeAmount;

    @EventMeta(fields = {@EventField(eventId = 124, index = 2), @EventField(eventId = 125, index = 2), @EventField(eventId = 2001, index = 2)})
    public long balance;

    @EventMeta(fields = {@EventField(eventId = 124, index = 3), @EventField(eventId = 125, index = 3), @EventField(eventId = 2001, index = 3)})
    public String reason;

    /**
     * Events 134 and 135 carry a step as its id and name.
     */
    @EventMeta(fields = {@EventField(eventId = 134, index = 0), @EventField(eventId = 135, index = 0)})
    public String stepId;

    @EventMeta(fields = {@EventField(eventId = 134, index = 1), @EventField(eventId = 135, index = 1)})
    public String stepName;

    /**
     * Events 136 to 138 carry a task as its id and name; only 137 adds progress at position 2.
     */
    @EventMeta(fields = {@EventField(eventId = 136, index = 0), @EventField(eventId = 137, index = 0), @EventField(eventId = 138, index = 0)})
    public String taskId;

    @EventMeta(fields = {@EventField(eventId = 136, index = 1), @EventField(eventId = 137, index = 1), @EventField(eventId = 138, index = 1)})
    public String taskName;

    @EventMeta(fields = {@EventField(eventId = 137, index = 2)})
    public int progress;

    /**
     * Event 141 puts errorCode at 0, ahead of errorMessage at 1.
     */
    @EventMeta(fields = {@EventField(eventId = 141, index = 0)})
    public int errorCode;

    /**
     * Event 144 carries an operation at 0 and its result at 1.
     */
    @EventMeta(fields = {@EventField(eventId = 144, index = 0)})
    public String operation;

    @EventMeta(fields = {@EventField(eventId = 144, index = 1)})
    public String result;

    public EventModel() {
    }

    // A timing event (131 to 133): its duration in seconds.
    public EventModel(int durationSeconds) {
        this.duration = durationSeconds;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public long getEventTime() {
        return eventTime;
    }

    /**
     * The model does no conversion, so eventTime holds whatever unit the caller passes.
     */
    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    /**
     * Stored as given, so the values are those captured when the BaseRequest was built, for
     * example by AccountManager.getCommonParams.
     */
    public void setCommonParams(BaseRequest commonParams) {
        this.commonParams = commonParams;
    }

    /**
     * Getters cover only the zone, role, server, party and combat power fields; the other public
     * fields are read directly.
     */
    public String getZoneId() {
        return zoneId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getPartyId() {
        return partyId;
    }

    public String getRoleType() {
        return roleType;
    }

    public String getRoleGender() {
        return roleGender;
    }

    public String getServerName() {
        return serverName;
    }

    public long getCombatPower() {
        return combatPower;
    }
}
