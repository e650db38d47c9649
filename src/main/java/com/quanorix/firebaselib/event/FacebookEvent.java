/*
 * Wraps the Facebook App Events logger in static helpers that report level, tutorial, group, plain
 * and purchase events. init must be called with an Activity first to create the shared logger.
 * Each reporting method then checks both that logger and FacebookSdk.isInitialized and drops the
 * event when either is missing; all except logPurchase log a notice when that happens. Event
 * details are packed into a Bundle under fb_-prefixed keys before being handed to the logger.
 */
package com.quanorix.firebaselib.event;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookEvent {
    /**
     * Each init call replaces it with a logger for the given Activity; while it is null every
     * report is dropped.
     */
    private static AppEventsLogger sLogger;

    public static void init(Activity activity) {
        Log.d("LogUtils", "FacebookEvent--init");
        sLogger = AppEventsLogger.newLogger(activity);
    }

    /**
     * 角色级别升级
     *
     * @param level
     */

    public static void logAchievedLevelEvent(String level) {
        Log.d("LogUtils", "FacebookEvent--logAchievedLevelEvent");
        // The SDK flag is checked separately from the logger, so an event is sent only when both
        // are ready.
        if (sLogger != null && FacebookSdk.isInitialized()) {
            Bundle parameters = new Bundle();
            parameters.putString("fb_level", level);//角色级别
            // The level travels as a string parameter on the standard level-achieved event name.
            sLogger.logEvent("fb_mobile_level_achieved", parameters);
        } else {
            Log.i("LogUtils", "AppEventsLogger No Init");
        }
    }

    /**
     * 上报教程完成
     *
     * @param contentType
     * @param success     true上报1，false上报0
     */

    public static void logCompletedTutorialEvent(String contentType, boolean success) {
        Log.d("LogUtils", "FacebookEvent--logCompletedTutorialEvent");
        if (sLogger != null && FacebookSdk.isInitialized()) {
            Bundle parameters = new Bundle();
            parameters.putString("fb_content_id", contentType);
            parameters.putInt("fb_success", success ? 1 : 0);
            // The content type is sent under the fb_content_id key.
            sLogger.logEvent("fb_mobile_tutorial_completion", parameters);
        } else {
            Log.i("LogUtils", "AppEventsLogger No Init");
        }
    }

    /**
     * 创建新群组
     *
     * @param groupName      群名称
     * @param playerId       角色id
     * @param createGroupTime 创建时间
     * @param groupType      群类型
     */

    public static void logCreateGroupEvent(String groupName, String playerId, String createGroupTime, String groupType) {
        Log.d("LogUtils", "FacebookEvent--logCreateGroupEvent");
        if (sLogger != null && FacebookSdk.isInitialized()) {
            Bundle parameters = new Bundle();
            parameters.putString("fb_group_name", groupName);//群名称
            parameters.putString("fb_player_id", playerId);//角色id
            parameters.putString("fb_create_group_time", createGroupTime);//创建群组时间
            parameters.putString("fb_group_type", groupType);//群类型
            // All four values are sent as strings, so createGroupTime keeps whatever format the
            // caller gives it.
            sLogger.logEvent("fb_create_group", parameters);
        } else {
            Log.i("LogUtils", "AppEventsLogger No Init");
        }
    }

    /**
     * 上报事件
     *
     * @param eventName 事件名称
     */
    public static void logEvent(String eventName) {
        Log.d("LogUtils", "FacebookEvent--logEvent");
        if (sLogger != null && FacebookSdk.isInitialized()) {
            // No parameters are attached, and the name is passed through unchanged.
            sLogger.logEvent(eventName);//事件名称
        } else {
            Log.i("LogUtils", "AppEventsLogger No Init");
        }
    }

    /**
     * 加入新群组
     *
     * @param groupName     群名称
     * @param playerId      角色id
     * @param joinGroupTime 加入时间
     */

    public static void logJoinGroupEvent(String groupName, String playerId, String joinGroupTime) {
        Log.d("LogUtils", "FacebookEvent--logJoinGroupEvent");
        if (sLogger != null && FacebookSdk.isInitialized()) {
            Bundle parameters = new Bundle();
            parameters.putString("fb_group_name", groupName);//群名称
            parameters.putString("fb_player_id", playerId);//角色id
            parameters.putString("fb_join_group_time", joinGroupTime);//加入群组时间
            sLogger.logEvent("fb_join_group", parameters);
        } else {
            Log.i("LogUtils", "AppEventsLogger No Init");
        }
    }

    /**
     * Sends only the amount and currency with no extra parameters, and unlike the other methods it
     * logs nothing when the logger is not ready.
     */
    public static void logPurchase(double money,String currency){
        Log.d("LogUtils", "FacebookEvent--logPurchase");
        if (sLogger != null && FacebookSdk.isInitialized()) {
            // BigDecimal.valueOf goes through Double.toString, so 0.99 becomes exactly 0.99
            // instead of the long binary expansion that new BigDecimal(0.99) would give.
            BigDecimal axs_decimal = BigDecimal.valueOf(money);
            // Currency.getInstance expects an ISO 4217 code such as "USD" and throws
            // IllegalArgumentException for an unknown code, and that exception is not caught here.
            Currency axsCurrency = Currency.getInstance(currency);
            sLogger.logPurchase(axs_decimal, axsCurrency);
        }
    }

    /**
     * 上报支付成功
     *
     * @param playerId      用户id
     * @param numItems      购买数量
     * @param contentType   购买商品类别
     * @param contentId     购买商品id
     * @param currency      货币类型
     * @param money         支付金额
     */

    public static void logPurchasedEvent(String playerId, int numItems, String contentType, String contentId, String currency,double money) {
        Log.d("LogUtils", "FacebookEvent--logPurchasedEvent");
        if (sLogger != null && FacebookSdk.isInitialized()) {
            Bundle parameters = new Bundle();
            parameters.putString("fb_player_id", playerId);//角色id
            parameters.putInt("fb_num_items", numItems);//购买数量
            parameters.putString("fb_content_type", contentType);//商品类别
            parameters.putString("fb_content_id", contentId);//商品id
            // The same code is sent twice: once as the raw string here and once as a Currency
            // object to logPurchase below.
            parameters.putString("fb_currency", currency);//货币类型
            BigDecimal axs_decimal = BigDecimal.valueOf(money);
            // Currency, 标准货币值
            Currency axsCurrency = Currency.getInstance(currency);
            // Uses the purchase overload that takes parameters, so the Bundle fields are sent
            // along with the amount and currency.
            sLogger.logPurchase(axs_decimal, axsCurrency, parameters);
        } else {
            Log.i("LogUtils", "AppEventsLogger No Init");
        }
    }
}
