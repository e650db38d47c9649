/*
 * Copies device, app and player-role data from another SDK class, found by reflection, into
 * PhoneInfo's static fields. getPhoneInfoByReflect loads that class, caches it in mTrackClass and
 * calls its static getAllData through ReflectUtil. It then hands a non-empty result map to
 * setPhoneInfo, which reads each entry by key. If loading or the call fails, the error is logged
 * and PhoneInfo is left as it was.
 */
package com.fennotec.sdk.utils;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/************************************************************************************
 * 描述 ：反射获取 Track SDK 中的设备信息
 ***********************************************************************************/

public class GetPhoneInfoUtil {
    /**
     * Once set, later calls skip Class.forName. It stays null while loading fails, so every call
     * tries again.
     */
    private static Class mTrackClass;

    public static void getPhoneInfoByReflect(Activity activity) {
        Map<String, String> map = new HashMap<String, String>();
        Log.i("Phone", "非国内版本");
        //非国内版本
        try {
            if (mTrackClass == null) {
                mTrackClass = Class.forName("com.evlato.sdk.TrackSDK");
                Log.i("Phone", "反射拿到了，类名: " + mTrackClass.getName());
            }
            // A null target is passed because getAllData is invoked as a static method. The cast
            // is unchecked, so the map's contents are trusted to be strings.
            map = (Map<String, String>) ReflectUtil.invoke(mTrackClass, null, "getAllData");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Phone", "非国内版本反射出错：" + e.getMessage());
        }
        // Only a map with entries replaces data, so an empty result keeps the earlier PhoneInfo
        // values.
        if (map.entrySet().size() > 0) {
            setPhoneInfo(map);
        }

    }

    /**
     * String fields are copied as-is and become null for absent keys. Numeric fields are parsed
     * only when the key is present. A non-numeric value throws NumberFormatException out of this
     * method, leaving the fields set before it updated and those after it untouched.
     */
    private static void setPhoneInfo(Map<String, String> map) {
        PhoneInfo.sAppKey = map.get("sAppKey");
        if (map.get("sAppId") != null)
            PhoneInfo.sAppId = Integer.valueOf(map.get("sAppId"));
        PhoneInfo.sAndroidID = map.get("sAndroidID");
        PhoneInfo.sMacAddress = map.get("sMacAddress");
        String[] imeis = new String[2];
        String[] strings;
        String imeiText = map.get("sIMEI");
        // The value is split only if it contains a semicolon. For example, "111;222" fills both
        // slots, ";222" gives "" and "222", and "111;" gives "111" and null because split drops
        // trailing empty strings. A lone "111" leaves both slots null.
        if (imeiText != null && imeiText.contains(";")) {
            strings = imeiText.split(";");
            if (strings != null && strings.length > 0) {
                imeis[0] = strings[0];
                Log.i("Phone", "imei: "+strings[0]);
            }
            if (strings != null && strings.length > 1) {
                imeis[1] = strings[1];
                Log.i("Phone", "imei: "+strings[1]);
            }
        }
        // The IMSI text follows the same semicolon rule as the IMEI text above.
        String[] imsis = new String[2];
        String imsiText = map.get("sImsis");
        if (imsiText != null && imsiText.contains(";")) {
            strings = imsiText.split(";");
            if (strings != null && strings.length > 0) {
                imsis[0] = strings[0];
                Log.i("Phone", "imsi: "+strings[0]);
            }
            if (strings != null && strings.length > 1) {
                imsis[1] = strings[1];
                Log.i("Phone", "imsi: "+strings[1]);
            }
        }

        // Both arrays are always replaced with new two-slot arrays, even when every slot is null.
        PhoneInfo.sIMEI = imeis;
        PhoneInfo.sImsis = imsis;
        if (map.get("sVersionCode") != null)
            PhoneInfo.sVersionCode = Integer.valueOf(map.get("sVersionCode"));
        PhoneInfo.sVersionName = map.get("sVersionName");
        if (map.get("sScreenWidth") != null)
            PhoneInfo.sScreenWidth = Integer.valueOf(map.get("sScreenWidth"));
        if (map.get("sScreenHeight") != null)
            PhoneInfo.sScreenHeight = Integer.valueOf(map.get("sScreenHeight"));
        if (map.get("sScreenDensity") != null)
            PhoneInfo.sScreenDensity = Float.valueOf(map.get("sScreenDensity"));
        if (map.get("sScreenDensityDpi") != null)
            PhoneInfo.sScreenDensityDpi = Float.valueOf(map.get("sScreenDensityDpi"));
        PhoneInfo.sChannel = map.get("sChannel");
        PhoneInfo.sAppName = map.get("sAppName");
        PhoneInfo.sAppPkg = map.get("sAppPkg");
        PhoneInfo.sNetworkType = map.get("sNetworkType");
        PhoneInfo.sBootTime = map.get("sBootTime");
        PhoneInfo.smAh = map.get("smAh");
        PhoneInfo.sSDSize = map.get("sSDSize");
        PhoneInfo.sRomSize = map.get("sRomSize");
        PhoneInfo.sRamSize = map.get("sRamSize");
        PhoneInfo.sCPU = map.get("sCPU");
        PhoneInfo.sUa = map.get("sUa");
        PhoneInfo.sSSID = map.get("sSSID");
        PhoneInfo.sBSSID = map.get("sBSSID");
        if (map.get("sWalleChannel") != null)
            PhoneInfo.sWalleChannel = Integer.valueOf(map.get("sWalleChannel"));
        if (map.get("serverId") != null)
            PhoneInfo.mServerId = Integer.valueOf(map.get("serverId"));
        if (map.get("mPlamformID") != null)
            PhoneInfo.mPlamformID = Integer.valueOf(map.get("mPlamformID"));
        if (map.get("mOrientation") != null)
            PhoneInfo.mOrientation = Integer.valueOf(map.get("mOrientation"));
        PhoneInfo.mCurrentLanguage = map.get("mCurrentLanguage");
        PhoneInfo.setRoleId(map.get("roleId"));
        PhoneInfo.setRoleName(map.get("roleName"));
        if (map.get("roleCreateTime") != null)
            PhoneInfo.setRoleCreateTime(Integer.valueOf(map.get("roleCreateTime")));
        if (map.get("roleLevel") != null)
            PhoneInfo.setRoleLevel(Integer.valueOf(map.get("roleLevel")));
        if (map.get("vipRemain") != null)
            PhoneInfo.setVipRemain(Integer.valueOf(map.get("vipRemain")));
        if (map.get("vipLevel") != null)
            PhoneInfo.setVipLevel(Integer.valueOf(map.get("vipLevel")));
        if (map.get("svipRemain") != null)
            PhoneInfo.setSvipRemain(Integer.valueOf(map.get("svipRemain")));
        if (map.get("historyRecharge") != null)
            PhoneInfo.setHistoryRecharge(Integer.valueOf(map.get("historyRecharge")));
        if (map.get("vipType") != null)
            PhoneInfo.setVipType(Integer.valueOf(map.get("vipType")));
        PhoneInfo.setCurrencyBalanceInfo(map.get("currencyBalanceInfo"));
        // The four register fields also skip the literal text "null", so such a value keeps the
        // current setting instead of failing to parse.
        if (map.get("sRegisterChannelId")!=null&&!map.get("sRegisterChannelId").equals("null"))
            PhoneInfo.setRegisterChannelId(Integer.valueOf(map.get("sRegisterChannelId")));
        if (map.get("sRegisterDeviceId")!=null&&!map.get("sRegisterDeviceId").equals("null"))
            PhoneInfo.setRegisterDeviceId(map.get("sRegisterDeviceId"));
        if (map.get("sRegisterDevAppRegisterTime")!=null&&!map.get("sRegisterDevAppRegisterTime").equals("null"))
            PhoneInfo.setRegisterDevAppRegisterTime(Long.valueOf(map.get("sRegisterDevAppRegisterTime")));
        if (map.get("sDeviceAppRegisterTime")!=null&&!map.get("sDeviceAppRegisterTime").equals("null"))
            PhoneInfo.setDeviceAppRegisterTime(Long.valueOf(map.get("sDeviceAppRegisterTime")));

    }




}
