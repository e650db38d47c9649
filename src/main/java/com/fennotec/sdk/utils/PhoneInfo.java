/*
 * A process-wide static store of device, app and role values. Device and app values are public
 * static fields that other code assigns directly, and their getters only read them. Role and
 * registration values are private and change only through their static setters. No code here
 * resets anything, so each value is whatever was last assigned.
 */
package com.fennotec.sdk.utils;

/**
 * The device, app and role values that the pay requests carry, filled by GetPhoneInfoUtil from the
 * SDK hub. Ids are -1 until known.
 */
public class PhoneInfo {
    /**
     * These public fields have no setters: writers assign them directly, and each getter below
     * returns its field unchanged.
     */
    public static String sAppKey;
    /**
     * Starts at -1 rather than 0, so a reader can tell that the id was never assigned; mServerId
     * has no such marker and starts at 0.
     */
    public static int sAppId = -1;
    public static String sAndroidID;
    public static String sMacAddress;
    /**
     * Arrays are handed out by reference: a caller that changes an element of getIMEI() or
     * getImsis() changes it for every later reader.
     */
    public static String[] sIMEI;
    public static String[] sImsis;
    public static int sVersionCode;
    public static String sVersionName;
    public static int sScreenWidth;
    public static int sScreenHeight;
    public static float sScreenDensity;
    public static float sScreenDensityDpi;
    public static String sChannel;
    public static String sAppName;
    public static String sAppPkg;
    public static String sNetworkType;
    public static String sBootTime;
    public static String smAh;
    public static String sSDSize;
    public static String sRomSize;
    public static String sRamSize;
    public static String sCPU;
    public static String sUa;
    public static String sSSID;
    public static String sBSSID;
    /**
     * Read through getWalleChannel; as an int it reads 0 until assigned.
     */
    public static int sWalleChannel;
    public static int mServerId;
    /**
     * Read through getPlatformId and, like sAppId, -1 until assigned.
     */
    public static int mPlamformID = -1;
    /**
     * Read through getScreenChange.
     */
    public static int mOrientation;
    /**
     * Read through getCurrentLauguage.
     */
    public static String mCurrentLanguage;
    private static String phoneName;
    /**
     * Holds one role at a time for the whole process. Switching roles means calling every role
     * setter, or a field keeps the previous role's value.
     */
    private static String roleId;
    private static String roleName;
    private static int roleCreateTime;
    private static int roleLevel;
    private static int vipRemain;
    private static int vipLevel;
    private static int svipRemain;
    private static int historyRecharge;
    /**
     * The boxed types here and below stay null until set, so getVipType, getRegisterChannelId and
     * the two register-time getters can return null.
     */
    private static Integer vipType;
    /**
     * Stored as a single String, which this class does not parse.
     */
    private static String currencyBalanceInfo;
    private static Integer registerChannelId;
    private static String registerDeviceId;
    private static Long registerDevAppRegisterTime;
    private static Long deviceAppRegisterTime;

    public static String getAppKey() {
        return sAppKey;
    }

    public static int getAppId() {
        return sAppId;
    }

    public static String getAndroidID() {
        return sAndroidID;
    }

    public static String getMacAddress() {
        return sMacAddress;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public static String[] getIMEI() {
        return sIMEI;
    }

    public static String[] getImsis() {
        return sImsis;
    }

    public static int getVersionCode() {
        return sVersionCode;
    }

    public static String getVersionName() {
        return sVersionName;
    }

    public static int getScreenWidth() {
        return sScreenWidth;
    }

    public static int getScreenHeight() {
        return sScreenHeight;
    }

    public static float getScreenDensity() {
        return sScreenDensity;
    }

    public static float getScreenDensityDpi() {
        return sScreenDensityDpi;
    }

    public static String getChannel() {
        return sChannel;
    }

    public static String getAppName() {
        return sAppName;
    }

    public static String getAppPkg() {
        return sAppPkg;
    }

    public static String getPhoneNetworkType() {
        return sNetworkType;
    }

    public static String getBootTime() {
        return sBootTime;
    }

    public static String getSDSize() {
        return sSDSize;
    }

    public static String getRomSize() {
        return sRomSize;
    }

    public static String getRamSize() {
        return sRamSize;
    }

    public static String getCPU() {
        return sCPU;
    }

    public static String getUA() {
        return sUa;
    }

    public static String getSSID() {
        return sSSID;
    }

    public static String getBSSID() {
        return sBSSID;
    }

    public static int getWalleChannel() {
        return sWalleChannel;
    }

    public static int getServerId() {
        return mServerId;
    }

    public static int getPlatformId() {
        return mPlamformID;
    }

    public static int getScreenChange() {
        return mOrientation;
    }

    public static String getCurrentLauguage() {
        return mCurrentLanguage;
    }

    public static String getPhoneName() {
        return phoneName;
    }

    public static String getRoleId() {
        return roleId;
    }

    /**
     * Sets only this field and leaves the other role values as they were.
     */
    public static void setRoleId(String roleId) {
        PhoneInfo.roleId = roleId;
    }

    public static String getRoleName() {
        return roleName;
    }

    public static void setRoleName(String roleName) {
        PhoneInfo.roleName = roleName;
    }

    public static int getRoleCreateTime() {
        return roleCreateTime;
    }

    /**
     * roleCreateTime is a plain int, so it reads 0 before setRoleCreateTime runs.
     */
    public static void setRoleCreateTime(int roleCreateTime) {
        PhoneInfo.roleCreateTime = roleCreateTime;
    }

    public static int getRoleLevel() {
        return roleLevel;
    }

    public static void setRoleLevel(int roleLevel) {
        PhoneInfo.roleLevel = roleLevel;
    }

    public static int getVipRemain() {
        return vipRemain;
    }

    public static void setVipRemain(int vipRemain) {
        PhoneInfo.vipRemain = vipRemain;
    }

    public static int getVipLevel() {
        return vipLevel;
    }

    public static void setVipLevel(int vipLevel) {
        PhoneInfo.vipLevel = vipLevel;
    }

    public static int getSvipRemain() {
        return svipRemain;
    }

    public static void setSvipRemain(int svipRemain) {
        PhoneInfo.svipRemain = svipRemain;
    }

    public static int getHistoryRecharge() {
        return historyRecharge;
    }

    /**
     * The value is replaced whole; the class adds nothing up.
     */
    public static void setHistoryRecharge(int historyRecharge) {
        PhoneInfo.historyRecharge = historyRecharge;
    }

    /**
     * May return null; assigning the result to an int unboxes it and throws NullPointerException
     * when it is null.
     */
    public static Integer getVipType() {
        return vipType;
    }

    public static void setVipType(Integer vipType) {
        PhoneInfo.vipType = vipType;
    }

    public static String getCurrencyBalanceInfo() {
        return currencyBalanceInfo;
    }

    public static void setCurrencyBalanceInfo(String currencyBalanceInfo) {
        PhoneInfo.currencyBalanceInfo = currencyBalanceInfo;
    }

    /**
     * Null until setRegisterChannelId runs, so unboxing it fails in the same way as with
     * getVipType.
     */
    public static Integer getRegisterChannelId() {
        return registerChannelId;
    }

    public static void setRegisterChannelId(Integer registerChannelId) {
        PhoneInfo.registerChannelId = registerChannelId;
    }

    public static String getRegisterDeviceId() {
        return registerDeviceId;
    }

    public static void setRegisterDeviceId(String registerDeviceId) {
        PhoneInfo.registerDeviceId = registerDeviceId;
    }

    /**
     * Null until set; unboxing it to a long throws NullPointerException in that case.
     */
    public static Long getRegisterDevAppRegisterTime() {
        return registerDevAppRegisterTime;
    }

    public static void setRegisterDevAppRegisterTime(Long registerDevAppRegisterTime) {
        PhoneInfo.registerDevAppRegisterTime = registerDevAppRegisterTime;
    }

    /**
     * Follows the same null rule as getRegisterDevAppRegisterTime.
     */
    public static Long getDeviceAppRegisterTime() {
        return deviceAppRegisterTime;
    }

    public static void setDeviceAppRegisterTime(Long deviceAppRegisterTime) {
        PhoneInfo.deviceAppRegisterTime = deviceAppRegisterTime;
    }
}
