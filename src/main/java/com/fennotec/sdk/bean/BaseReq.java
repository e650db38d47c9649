/*
 * Base for the outgoing request beans, whose fields Gson writes under the JSON keys given by each
 * SerializedName. The constructor takes a snapshot of device, app, network and game-role data from
 * PhoneInfo and android.os.Build when an object is made. Later changes in PhoneInfo therefore do
 * not reach an object that already exists. Most String values that come back null are stored as an
 * empty string, but the role, VIP and registration values are copied as returned and may be null.
 * Subclasses add their own fields and can overwrite any of these through the setters.
 */
package com.fennotec.sdk.bean;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.fennotec.sdk.utils.PhoneInfo;

public class BaseReq {

    /**
     * The constructor replaces the 0 from the initializer with PhoneInfo.getServerId(), and Order
     * replaces that again with its own serverId argument.
     */
    @SerializedName("server_id")
    private Integer serverId = 0;//后台区服id

    /**
     * The constructor never sets this, so it stays 0 until setEventTime is called.
     */
    @SerializedName("event_time_client")
    private long eventTime;//客户端时间戳

    /**
     * Left null by the constructor; callers fill it through setEventName.
     */
    @SerializedName("event_name")
    private String eventName;//事件名称

    /**
     * A boxed Integer that the constructor leaves null; getEventId unboxes it to int, so one of
     * the setEventId overloads must run before it is read.
     */
    @SerializedName("event_id")
    private Integer eventId;//EventID 事件類型

    /**
     * Left null by the constructor and set only through setAccountName.
     */
    @SerializedName("account_name")
    private String accountName;//账号

    /**
     * Left null by the constructor; getAccountType unboxes it, so setAccountType must be called
     * before that getter is used.
     */
    @SerializedName("account_type")
    private Integer accountType; //账号类型

    /**
     * Both the initializer and the constructor store 1, so the value changes only through
     * setAndroidOS.
     */
    @SerializedName("os")
    private int androidOS = 1;//运营平台  1 Android

    /**
     * Filled from PhoneInfo.getWalleChannel(); serialized as channel_id, separately from the
     * store_name string below.
     */
    @SerializedName("channel_id")
    private int channelId;//渠道id

    @SerializedName("app_id")
    private int appId;//设备上应用的ID

    @SerializedName("app_name")
    private String appName;//app名字

    @SerializedName("pkg_name")
    private String pkgName;

    @SerializedName("language")
    private String language;//Android系統語言

    /**
     * Serialized under store_name although the field is named channel; it holds
     * PhoneInfo.getChannel(), or an empty string when that is null.
     */
    @SerializedName("store_name")
    private String channel;//渠道标识符

    @SerializedName("platform_id")
    private int platformId;//平台id

    @SerializedName("android_version_name")
    private String versionName;//版本号名称

    /**
     * Copied as an int from PhoneInfo.getVersionCode(), with no null guard needed.
     */
    @SerializedName("android_version_code")
    private int versionCode;//版本号

    @SerializedName("android_id")
    private String androidId;

    /**
     * Takes slot 0 of the array from PhoneInfo.getIMEI(), and the next field takes slot 1.
     */
    @SerializedName("android_imei1")
    private String androidImei1;///设备或应用的IMEI

    @SerializedName("android_imei2")
    private String androidImei2;///设备或应用的IMEI

    @SerializedName("mac")
    private String androidMac;//mac地址

    @SerializedName("device_name")
    private String androidDeviceName;

    @SerializedName("brand")
    private String androidBrand;//品牌名称

    @SerializedName("model")
    private String androidModel;//硬件模型

    /**
     * Holds the text from PhoneInfo.getPhoneNetworkType(), or an empty string.
     */
    @SerializedName("network_info")
    private String androidNetWorkinfo;//网络情况

    @SerializedName("sdk_version")
    private String androidSdkVersion;

    @SerializedName("os_version")
    private String androidOsVersion;//系统版本

    @SerializedName("android_imsi1")
    private String androidImsi1;//sim卡

    @SerializedName("android_imsi2")
    private String androidImsi2;//sim卡

    @SerializedName("android_sdsize")
    private String androidSDSize;

    @SerializedName("android_romsize")
    private String androidRomSize;

    @SerializedName("android_ramsize")
    private String androidRamSize;

    @SerializedName("android_cpu")
    private String androidCpu;

    @SerializedName("android_mah")
    private String androidMah;

    @SerializedName("ua")
    private String androidUa;//User Agent

    /**
     * Screen height and width are ints copied from PhoneInfo with no replacement value.
     */
    @SerializedName("screen_height")
    private int androidScreenHeight;//屏幕高度

    @SerializedName("screen_width")
    private int androidScreenWidth;//屏幕宽度

    @SerializedName("android_densitydpi")
    private String androidDensitydpi;//屏幕DPI

    @SerializedName("android_density")
    private String androidDensity;//密度

    @SerializedName("boot_time")
    private String androidBootTime;//启动时间

    /**
     * Copied as an int from PhoneInfo.getScreenChange().
     */
    @SerializedName("orientation")
    private int androidOrientation;//方向

    @SerializedName("ssid")
    private String androidSsid;

    @SerializedName("bssid")
    private String androidBssid;//路由的 MAC 地址

    /**
     * The constructor never sets this, so it stays null until setSignature is called.
     */
    @SerializedName("signature")
    private String signature;


    /**
     * The role and VIP fields from here down are public, so they can be written directly as well
     * as through the setters; the constructor copies them from PhoneInfo without any null
     * replacement.
     */
    @SerializedName("role_id")
    public String roleId;
    @SerializedName("role_name")
    public String roleName;
    @SerializedName("role_level")
    public int roleLevel;
    @SerializedName("vip_remain")
    public int vipRemain;
    @SerializedName("vip_level")
    public int vipLevel;
    @SerializedName("role_create_time")
    public int roleCreateTime;
    @SerializedName("svip_remain")
    public int svipRemain;
    @SerializedName("history_recharge")
    public int historyRecharge;
    @SerializedName("currency_balance_info")
    public String currencyBalanceInfo;
    /**
     * The boxed Integer and Long fields in this group keep whatever PhoneInfo returns, including
     * null.
     */
    @SerializedName("vip_type")
    public Integer vipType;
    @SerializedName("register_channel_id")
    public Integer registerChannelId;
    @SerializedName("register_device_id")
    public String registerDeviceId;
    @SerializedName("register_device_app_register_time")
    public Long registerDevAppRegisterTime;
    @SerializedName("device_app_register_time")
    public Long deviceAppRegisterTime;

    /**
     * Runs before the body of every subclass constructor, so each Order or PayVerifyReq starts
     * with this snapshot. Every value is read at this moment from static PhoneInfo calls or Build
     * constants.
     */
    public BaseReq() {
        androidOS = 1;
        serverId = PhoneInfo.getServerId();
        channelId = PhoneInfo.getWalleChannel();
        appId = PhoneInfo.getAppId();
        platformId = PhoneInfo.getPlatformId();
        // Null-to-empty pattern used for most String fields: the getter is called once to test and
        // again to read, and "" is stored when the first call returns null.
        channel = PhoneInfo.getChannel() != null ? PhoneInfo.getChannel() : "";
        androidId = PhoneInfo.getAndroidID() != null ? PhoneInfo.getAndroidID() : "";
        // Only a null array is guarded, so a non-null array must hold at least two elements: this
        // line reads index 0 and the next reads index 1, and a shorter array throws
        // ArrayIndexOutOfBoundsException.
        androidImei1 = PhoneInfo.getIMEI() != null ? PhoneInfo.getIMEI()[0] : "";
        androidImei2 = PhoneInfo.getIMEI() != null ? PhoneInfo.getIMEI()[1] : "";
        androidMac = PhoneInfo.getMacAddress() != null ? PhoneInfo.getMacAddress() : "";
        androidDeviceName = PhoneInfo.getPhoneName() != null ? PhoneInfo.getPhoneName() : "";
        // Brand and model come straight from Build, without the empty-string replacement used for
        // the PhoneInfo values.
        androidBrand = android.os.Build.BRAND;
        androidModel = android.os.Build.MODEL;
        androidNetWorkinfo = PhoneInfo.getPhoneNetworkType() != null ? PhoneInfo.getPhoneNetworkType() : "";
        // The int API level is turned into text by concatenation; for example, 30 becomes "30".
        androidSdkVersion = Build.VERSION.SDK_INT + "";
        androidOsVersion = Build.VERSION.RELEASE;
        // Same rule as the IMEI pair: a non-null IMSI array needs indexes 0 and 1.
        androidImsi1 = PhoneInfo.getImsis() != null ? PhoneInfo.getImsis()[0] : "";
        androidImsi2 = PhoneInfo.getImsis() != null ? PhoneInfo.getImsis()[1] : "";
        versionCode = PhoneInfo.getVersionCode();
        versionName = PhoneInfo.getVersionName() != null ? PhoneInfo.getVersionName() : "";
        pkgName = PhoneInfo.getAppPkg() != null ? PhoneInfo.getAppPkg() : "";
        appName = PhoneInfo.getAppName() != null ? PhoneInfo.getAppName() : "";
        androidSDSize = PhoneInfo.getSDSize() != null ? PhoneInfo.getSDSize() : "";
        androidRomSize = PhoneInfo.getRomSize() != null ? PhoneInfo.getRomSize() : "";
        androidRamSize = PhoneInfo.getRamSize() != null ? PhoneInfo.getRamSize() : "";
        androidCpu = PhoneInfo.getCPU() != null ? PhoneInfo.getCPU() : "";
        // Reads the static field smAh directly rather than through a getter.
        androidMah = PhoneInfo.smAh != null ? PhoneInfo.smAh : "";
        androidUa = PhoneInfo.getUA() != null ? PhoneInfo.getUA() : "";
        androidScreenHeight = PhoneInfo.getScreenHeight();
        androidScreenWidth = PhoneInfo.getScreenWidth();
        // Density values are stored as the decimal text of whatever number the getters return.
        androidDensitydpi = PhoneInfo.getScreenDensityDpi() + "";
        androidDensity = PhoneInfo.getScreenDensity() + "";
        androidBootTime = PhoneInfo.getBootTime() != null ? PhoneInfo.getBootTime() : "";
        androidOrientation = PhoneInfo.getScreenChange();
        androidSsid = PhoneInfo.getSSID() != null ? PhoneInfo.getSSID() : "";
        androidBssid = PhoneInfo.getBSSID() != null ? PhoneInfo.getBSSID() : "";
        // TextUtils.isEmpty turns both a null and an empty language into "", whereas the other
        // fields test only for null.
        language = TextUtils.isEmpty(PhoneInfo.getCurrentLauguage()) ? "" : PhoneInfo.getCurrentLauguage();
        // From here to the end, values are assigned exactly as PhoneInfo returns them.
        roleId = PhoneInfo.getRoleId();
        roleName = PhoneInfo.getRoleName();
        roleCreateTime = PhoneInfo.getRoleCreateTime();
        roleLevel = PhoneInfo.getRoleLevel();
        vipRemain = PhoneInfo.getVipRemain();
        vipLevel = PhoneInfo.getVipLevel();
        svipRemain = PhoneInfo.getSvipRemain();
        historyRecharge = PhoneInfo.getHistoryRecharge();
        currencyBalanceInfo = PhoneInfo.getCurrencyBalanceInfo();
        vipType = PhoneInfo.getVipType();
        registerChannelId = PhoneInfo.getRegisterChannelId();
        registerDeviceId = PhoneInfo.getRegisterDeviceId();
        registerDevAppRegisterTime = PhoneInfo.getRegisterDevAppRegisterTime();
        deviceAppRegisterTime = PhoneInfo.getDeviceAppRegisterTime();
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }

    /**
     * Returns the boxed value as stored, so a null passed to setServerId comes back as null.
     */
    public Integer getServerId() {
        return this.serverId;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Unboxing happens here, so this throws NullPointerException while eventId is still null.
     */
    public int getEventId() {
        return eventId;
    }

    /**
     * The int overload always stores a value; the Integer overload further down can store null.
     */
    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    /**
     * Unboxes accountType, so it needs an earlier setAccountType call.
     */
    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getAndroidImei1() {
        return androidImei1;
    }

    public void setAndroidImei1(String androidImei1) {
        this.androidImei1 = androidImei1;
    }

    public String getAndroidImei2() {
        return androidImei2;
    }

    public void setAndroidImei2(String androidImei2) {
        this.androidImei2 = androidImei2;
    }

    public String getAndroidMac() {
        return androidMac;
    }

    public void setAndroidMac(String androidMac) {
        this.androidMac = androidMac;
    }

    public String getAndroidDeviceName() {
        return androidDeviceName;
    }

    public void setAndroidDeviceName(String androidDeviceName) {
        this.androidDeviceName = androidDeviceName;
    }

    public String getAndroidBrand() {
        return androidBrand;
    }

    public void setAndroidBrand(String androidBrand) {
        this.androidBrand = androidBrand;
    }

    public String getAndroidModel() {
        return androidModel;
    }

    public void setAndroidModel(String androidModel) {
        this.androidModel = androidModel;
    }

    public String getAndroidNetWorkinfo() {
        return androidNetWorkinfo;
    }

    public void setAndroidNetWorkinfo(String androidNetWorkinfo) {
        this.androidNetWorkinfo = androidNetWorkinfo;
    }

    public String getAndroidSdkVersion() {
        return androidSdkVersion;
    }

    public void setAndroidSdkVersion(String androidSdkVersion) {
        this.androidSdkVersion = androidSdkVersion;
    }

    public String getAndroidOsVersion() {
        return androidOsVersion;
    }

    public void setAndroidOsVersion(String androidOsVersion) {
        this.androidOsVersion = androidOsVersion;
    }

    public String getAndroidImsi1() {
        return androidImsi1;
    }

    public void setAndroidImsi1(String androidImsi1) {
        this.androidImsi1 = androidImsi1;
    }

    public String getAndroidImsi2() {
        return androidImsi2;
    }

    public void setAndroidImsi2(String androidImsi2) {
        this.androidImsi2 = androidImsi2;
    }

    public String getAndroidSDSize() {
        return androidSDSize;
    }

    public void setAndroidSDSize(String androidSDSize) {
        this.androidSDSize = androidSDSize;
    }

    public String getAndroidRomSize() {
        return androidRomSize;
    }

    public void setAndroidRomSize(String androidRomSize) {
        this.androidRomSize = androidRomSize;
    }

    public String getAndroidRamSize() {
        return androidRamSize;
    }

    public void setAndroidRamSize(String androidRamSize) {
        this.androidRamSize = androidRamSize;
    }

    public String getAndroidCpu() {
        return androidCpu;
    }

    public void setAndroidCpu(String androidCpu) {
        this.androidCpu = androidCpu;
    }

    public String getAndroidMah() {
        return androidMah;
    }

    public void setAndroidMah(String androidMah) {
        this.androidMah = androidMah;
    }

    public String getAndroidUa() {
        return androidUa;
    }

    public void setAndroidUa(String androidUa) {
        this.androidUa = androidUa;
    }

    public int getAndroidScreenHeight() {
        return androidScreenHeight;
    }

    public void setAndroidScreenHeight(int androidScreenHeight) {
        this.androidScreenHeight = androidScreenHeight;
    }

    public int getAndroidScreenWidth() {
        return androidScreenWidth;
    }

    public void setAndroidScreenWidth(int androidScreenWidth) {
        this.androidScreenWidth = androidScreenWidth;
    }

    public String getAndroidDensitydpi() {
        return androidDensitydpi;
    }

    public void setAndroidDensitydpi(String androidDensitydpi) {
        this.androidDensitydpi = androidDensitydpi;
    }

    public String getAndroidDensity() {
        return androidDensity;
    }

    public void setAndroidDensity(String androidDensity) {
        this.androidDensity = androidDensity;
    }

    public String getAndroidBootTime() {
        return androidBootTime;
    }

    public void setAndroidBootTime(String androidBootTime) {
        this.androidBootTime = androidBootTime;
    }

    public int getAndroidOrientation() {
        return androidOrientation;
    }

    public void setAndroidOrientation(int androidOrientation) {
        this.androidOrientation = androidOrientation;
    }

    public String getAndroidSsid() {
        return androidSsid;
    }

    public void setAndroidSsid(String androidSsid) {
        this.androidSsid = androidSsid;
    }

    public String getAndroidBssid() {
        return androidBssid;
    }

    public void setAndroidBssid(String androidBssid) {
        this.androidBssid = androidBssid;
    }

    /**
     * Returns 1 unless setAndroidOS has changed it.
     */
    public int getAndroidOS() {
        return androidOS;
    }

    public void setAndroidOS(int androidOS) {
        this.androidOS = androidOS;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getPlatformId() {
        return platformId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Because this overload accepts null, it can put eventId back into the state in which
     * getEventId throws.
     */
    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getVipRemain() {
        return vipRemain;
    }

    public void setVipRemain(int vipRemain) {
        this.vipRemain = vipRemain;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(int roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public int getSvipRemain() {
        return svipRemain;
    }

    public void setSvipRemain(int svipRemain) {
        this.svipRemain = svipRemain;
    }

    public int getHistoryRecharge() {
        return historyRecharge;
    }

    public void setHistoryRecharge(int historyRecharge) {
        this.historyRecharge = historyRecharge;
    }

    public String getCurrencyBalanceInfo() {
        return currencyBalanceInfo;
    }

    public void setCurrencyBalanceInfo(String currencyBalanceInfo) {
        this.currencyBalanceInfo = currencyBalanceInfo;
    }

    public Integer getVipType() {
        return vipType;
    }

    public void setVipType(Integer vipType) {
        this.vipType = vipType;
    }

    public Integer getRegisterChannelId() {
        return registerChannelId;
    }

    public void setRegisterChannelId(Integer registerChannelId) {
        this.registerChannelId = registerChannelId;
    }

    public String getRegisterDeviceId() {
        return registerDeviceId;
    }

    public void setRegisterDeviceId(String registerDeviceId) {
        this.registerDeviceId = registerDeviceId;
    }

    public Long getRegisterDevAppRegisterTime() {
        return registerDevAppRegisterTime;
    }

    public void setRegisterDevAppRegisterTime(Long registerDevAppRegisterTime) {
        this.registerDevAppRegisterTime = registerDevAppRegisterTime;
    }

    public Long getDeviceAppRegisterTime() {
        return deviceAppRegisterTime;
    }

    public void setDeviceAppRegisterTime(Long deviceAppRegisterTime) {
        this.deviceAppRegisterTime = deviceAppRegisterTime;
    }

}
