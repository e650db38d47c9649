/*
 * Turns SDK calls into event records and hands them to the EventListener given to getInstance.
 * dispatchEvent maps fixed ids to names, and reportEvent fills an EventModel by reflection in the
 * field order from EventFieldRegistry. The mark*Start/End pairs time login, open and
 * authentication. reportCustomEvent builds a signed model and merges caller JSON into it, after
 * validation, as one object or as an array. Page start/stop calls add up foreground time in
 * SharedPreferences, and postAppUseTime and recordPageResume later send it as session records when
 * the open_upload_session config allows. All state is static, and listener is set only by the
 * first getInstance call.
 */
package com.evlato.sdk.event;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.config.SdkConstants;
import com.evlato.sdk.manager.EventManager;
import com.evlato.sdk.oauth.AccountManager;
import com.evlato.sdk.storage.entity.event.EventModel;
import com.evlato.sdk.storage.entity.event.SessionModel;
import com.evlato.sdk.storage.entity.role.RoleModel;
import com.evlato.sdk.utils.CryptoUtils;
import com.evlato.sdk.utils.DeviceUtils;
import com.evlato.sdk.utils.GsonProvider;
import com.evlato.sdk.utils.JsonCopier;
import com.evlato.sdk.utils.SpUtils;
import com.evlato.sdk.utils.TimeUtils;
import com.evlato.sdk.utils.validation.Validator;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {
    /**
     * Created once by getInstance; the constructor writes the static listener.
     */
    private static EventReporter instance;
    private static EventListener listener;          //上报监听器
    //登录流程标记
    private static long loginStartTime = -1;    //记录接口调用开始时间
    /**
     * Each start time uses -1 to mean "not started". An end call reports only after a start, then
     * resets to -1, so a second end with no new start sends nothing.
     */
    private static long loginEndTime;           //记录接口调用结束时间
    private static long openStartTime = -1;     //记录接口调用开始时间
    private static long openEndTime;            //记录接口调用结束时间
    private static long openTimestamp;          //记录开始登录的时间
    private static long authStartTime = -1;     //记录接口调用开始时间
    private static long authEndTime;            //记录接口调用结束时间

    /**
     * Gates every session upload. It is true only when the config value is exactly the string
     * "true".
     */
    private static boolean sessionUploadEnabled = false;    //会话行为事件是否允许上报

    private static EventFieldRegistry fieldRegistry = new EventFieldRegistry();
    /**
     * Keys are Field.getType().toString() forms. Classes give "class java.lang.String" and
     * primitives give bare names like "int". Both map to the boxed class, because putFieldValue
     * compares the value's runtime class against the entry. For example, an int field looks up
     * "int" and gets Integer.class, so an Integer value is accepted and a Long is not.
     */
    static final Map<String, Class> typeClassMap = new HashMap<>();

    static {
        typeClassMap.put(String.class.toString(), String.class);
        typeClassMap.put(Long.class.toString(), Long.class);
        typeClassMap.put("long", Long.class);
        typeClassMap.put(Integer.class.toString(), Integer.class);
        typeClassMap.put("int", Integer.class);
        typeClassMap.put(Double.class.toString(), Double.class);
        typeClassMap.put("double", Double.class);
        typeClassMap.put(Boolean.class.toString(), Boolean.class);
        typeClassMap.put("boolean", Boolean.class);
        typeClassMap.put(Date.class.toString(), Date.class);
        typeClassMap.put(Short.class.toString(), Short.class);
        typeClassMap.put("short", Short.class);
    }


    /**
     * Only the first call builds the instance, so later calls ignore their listener argument.
     */
    public static EventReporter getInstance(EventListener l) {
        if (instance == null) {
            instance = new EventReporter(l);
            ConfigManager.init(TrackSDK.mHostContext);
        }
        return instance;
    }


    private EventReporter(EventListener l) {
        listener = l;

        if ("true".equals(ConfigManager.getInstance().getConfig("open_upload_session")))
            sessionUploadEnabled = true;
    }

    //根据用户操作
    public static void dispatchEvent(int eventId, LinkedList fields) {
        // Ids not listed fall to default and do nothing; 114 only logs.
        switch (eventId) {
            //角色事件
            case 112://注册角色
                Log.i("LogUtils", "ROLE REGISTER");
                reportEvent(112, "role_register", fields);
                break;
            case 113://登录角色
                Log.i("LogUtils", "ROLE LOGIN");
                reportEvent(113, "role_login", fields);
                break;
            case 114://退出角色
                Log.i("LogUtils", "ROLE LOGOUT");
                break;
            //充值事件
            case 115://充值成功
                Log.i("LogUtils", "PAY SUCCESS");
                reportEvent(115, "recharge_success", fields);
                break;
            case 116://充值失败
                Log.i("LogUtils", "PAY FAIL");
                reportEvent(116, "recharge_failed", fields);
                break;
            case 117://充值取消
                Log.i("LogUtils", "PAY CANCEL");
                reportEvent(117, "recharge_cancel", fields);
                break;
            case 118://充值请求
                Log.i("LogUtils", "PAY REQUEST");
                reportEvent(118, "recharge_request", fields);
                break;
            //crash事件
            case 123://程序崩溃
                Log.i("LogUtils", "CRASH");
                reportEvent(123, "program_crash", fields);
                break;
            //虚拟货币事件
            case 124://增加虚拟货币
            case 125://减少虚拟货币
                Log.i("LogUtils", "VIRTUAL CURRENCY");
                //eventId与eventName在fields内
                Integer customizeEventId = (Integer) fields.getFirst();
                fields.removeFirst();
                String customizeEventName = (String) fields.getFirst();
                fields.removeFirst();
                reportEvent(customizeEventId, customizeEventName, fields);
                break;
            //跟踪事件
            case 134://步骤开始
                Log.i("LogUtils", "STEP START");
                reportEvent(134, "step_start", fields);
                break;
            case 135://步骤结束
                Log.i("LogUtils", "STEP END");
                reportEvent(135, "step_end", fields);
                break;
            case 136://任务开始
                Log.i("LogUtils", "TASK START");
                reportEvent(136, "task_start", fields);
                break;
            case 137://任务进度
                Log.i("LogUtils", "TASK PROCESSING");
                reportEvent(137, "task_processing", fields);
                break;
            case 138://任务完成
                Log.i("LogUtils", "TASK FINISH");
                reportEvent(138, "task_finish", fields);
                break;

            //通用错误事件
            case 141://异常错误日志
                Log.i("LogUtils", "ERROR_LOG");
                reportEvent(141, "error_log", fields);
                break;

            //操作反馈
            case 144://最终操作事件
                Log.i("LogUtils", "OPERATION_FINAL");
                reportEvent(144, "final_operation", fields);
                break;
            default:
                break;
        }
    }

    /**
     * 标志--登录开始
     */
    public static void markLoginStart() {
        loginStartTime = TimeUtils.currentTimeSeconds();
    }

    /**
     * 标志--登录结束
     */
    public static void markLoginEnd() {
        if (loginStartTime != -1) {
            loginEndTime = TimeUtils.currentTimeSeconds();
            // Duration is the difference of two TimeUtils.currentTimeSeconds readings, cast to int
            // for the EventModel constructor.
            int result = (int) (loginEndTime - loginStartTime);

            EventModel eventModel = new EventModel(result);
            eventModel.setEventType(131);
            eventModel.setEventName("request_login");
            eventModel.setEventTime(loginEndTime);
            eventModel.setUserId("");
            eventModel.setCommonParams(AccountManager.getInstance().getCommonParams());

            listener.uploadEvent(eventModel);
            // Resetting to -1 makes a repeated markLoginEnd a no-op until markLoginStart runs
            // again.
            loginStartTime = -1;
        }
    }

    /**
     * 标志--登录开始
     */
    public static void markOpenStart() {
        openStartTime = TimeUtils.currentTimeSeconds();
        //记录登录开始时间
        openTimestamp = TimeUtils.currentTimeSeconds();
    }

    /**
     * 标志--登录结束
     */
    public static void markOpenEnd() {
        if (openStartTime != -1) {
            openEndTime = TimeUtils.currentTimeSeconds();
            // Same pattern as the login timer, reported as type 132.
            int result = (int) (openEndTime - openStartTime);

            EventModel eventModel = new EventModel(result);
            eventModel.setEventType(132);
            eventModel.setEventName("open_login");
            eventModel.setEventTime(openEndTime);
            eventModel.setUserId("");
            eventModel.setCommonParams(AccountManager.getInstance().getCommonParams());

            listener.uploadEvent(eventModel);
            openStartTime = -1;
        }
    }

    /**
     * 标志--认证开始
     */
    public static void markAuthStart() {
        authStartTime = TimeUtils.currentTimeSeconds();
    }

    /**
     * 标志--认证结束
     */
    public static void markAuthEnd() {
        if (authStartTime != -1) {
            authEndTime = TimeUtils.currentTimeSeconds();
            // Same pattern again, reported as type 133; this one leaves userId unset.
            int result = (int) (authEndTime - authStartTime);

            EventModel eventModel = new EventModel(result);
            eventModel.setEventType(133);
            eventModel.setEventName("account_authentication");
            eventModel.setEventTime(authEndTime);
            eventModel.setCommonParams(AccountManager.getInstance().getCommonParams());

            listener.uploadEvent(eventModel);
            authStartTime = -1;
        }
    }


    public static void reportEvent(int event_id, String event_name, LinkedList fields) {
        // Throws RuntimeException for an id with no annotated fields, and the exception leaves
        // this method.
        List<FieldBinding> eventFields = fieldRegistry.getFields(event_id);
        EventModel eventModel = new EventModel();
        eventModel.setEventType(event_id);
        long currentTime = TimeUtils.currentTimeSeconds();
        eventModel.setEventTime(currentTime);
        eventModel.setEventName(event_name);
        eventModel.setCommonParams(AccountManager.getInstance().getCommonParams());

        int inputFieldCount = fields.size();
        int tableFieldCount = eventFields.size();

        // Values are positional: value i goes into binding i. A count mismatch drops the whole
        // event. For example, 10 values for an event with 11 bound fields logs and returns without
        // uploading.
        if (inputFieldCount == tableFieldCount) {
            for (int i = 0; i < tableFieldCount; i++) {
                Field field = eventFields.get(i).field;
                field.setAccessible(true);
                Object fieldValue = fields.get(i);
                // One null value drops the whole event, not just that field.
                if (fieldValue == null) {
                    Log.i("LogUtils", event_name + " " + field.getName() + " is Null");
                    return;
                }
                // A type mismatch inside putFieldValue only leaves that field at its default; the
                // event is still uploaded.
                eventModel = putFieldValue(field, eventModel, event_name, fieldValue);
            }
        } else {
            Log.i("LogUtils", "The number of fields entered by the " + event_name + " event does not match");
            return;
        }
        // Role register and login also store the role so later session records can carry it.
        if (event_id == 113 || event_id == 112) {
            Log.i("LogUtils", "initRole");
            saveRoleData(eventModel);
        }

        if (listener != null)
            listener.uploadEvent(eventModel);

    }


    /**
     * 装载参数值
     */
    private static EventModel putFieldValue(Field field, EventModel eventModel, String event_name, Object fieldValue) {

        // reportEvent returns on null before calling here, so this branch does nothing for that
        // caller.
        if (fieldValue == null) {
            Log.i("LogUtils", "eventValue is  null");
            //默认值插入 OR 不变

        } else {
            field.setAccessible(true);
            String fieldType = field.getType().toString();
            // Field types missing from typeClassMap, such as other object types, are logged and
            // skipped.
            Class fieldTypeClass = typeClassMap.get(fieldType);
            if (fieldTypeClass == null) {
                Log.i("LogUtils", event_name + " " + field.getName() + " type  wrong");
                //默认值插入 OR 不变

            } else {
                // Exact class equality, so there is no widening and no subclass match. An Integer
                // for a long field or a Date subclass for a Date field is rejected.
                if (fieldValue.getClass() == fieldTypeClass) {
                    try {
                        // For a primitive field, set unboxes the wrapper value.
                        field.set(eventModel, fieldValue);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                } else {
                    //报错
                    Log.i("LogUtils", "eventValue is  type  wrong");
                    //默认值插入 OR 不变

                }

            }
        }

        return eventModel;
    }

    /**
     * 登录或注册后保存该角色的信息用于会话行为事件的上报
     */
    private static void saveRoleData(EventModel eventModel) {
        RoleModel roleModel = new RoleModel();
        roleModel.setZoneId(eventModel.getZoneId())
                .setRoleId(eventModel.getRoleId())
                .setRoleName(eventModel.getRoleName())
                .setRoleLevel(eventModel.getRoleLevel())
                .setVipLevel(eventModel.getVipLevel())
                .setServerId(eventModel.getServerId())
                .setPartyId(eventModel.getPartyId())
                .setRoleType(eventModel.getRoleType())
                .setRoleGender(eventModel.getRoleGender())
                .setServerName(eventModel.getServerName())
                .setCombatPower(eventModel.getCombatPower());
        EventManager.getInstance().setRole(roleModel);
        // Serializes the role read back from EventManager and stores it under role_data, the key
        // postAppUseTime reads.
        String roleData = GsonProvider.getGson().toJson(EventManager.getInstance().getRole());
        // appContext is set only by onPageStart.
        SpUtils.putString(appContext, "role_data", roleData);
    }

    //统计在线时长变量
    private static boolean sessionActive = false;
    private static long sessionResumeTime = 0;
    private static String currentPage = null;
    /**
     * Time of the last counted onPageStop; recordPageResume measures the idle gap from here.
     */
    private static long lastActiveTime = 0;
    private static long sessionDuration = 0;
    private static long currentTime = 0;
    /**
     * After each accumulateSessionTime it holds at most one entry: the running total keyed by the
     * current page.
     */
    private static LinkedHashMap<String, Long> pageDurations = new LinkedHashMap<>();
    /**
     * Running total carried from earlier page visits; reset to 0 when recordPageResume starts a
     * new session.
     */
    private static long accumulatedDuration = 0;
    private static long totalDuration = 0;
    private static Context appContext;

    //会话启动时（行为事件初始化）
    public static void postAppUseTime(Context context) {
        Log.i("LogUtils", "postAppUseTime");
        try {
            // The first call only stores isFirstRun = true and reports nothing. Later calls read
            // the saved total.
            boolean hasRecord = SpUtils.getBoolean(context, "isFirstRun");
            if (hasRecord) {
                //获取应用使用时长
                int sessionDuration = SpUtils.getInt(context, "TOTAL_TIME");
                String roleData = SpUtils.getString(context, "role_data");

                // -9999 marks a total already handled. It is written before the upload, so a total
                // is taken only once, and it is dropped when no role data is stored.
                if (sessionDuration == -9999) {
                    Log.d("LogUtils", "session_duration is not data");
                } else {
                    //上传在线时长
                    SpUtils.putInt(context, "TOTAL_TIME", -9999);
                    if (!roleData.isEmpty()) {
                        SessionModel sessionModel = new SessionModel();
                        RoleModel roleModel = GsonProvider.getGson().fromJson(roleData, RoleModel.class);
                        // Milliseconds to whole seconds, e.g. 65432 becomes 65.
                        sessionModel.setSessionDuration(sessionDuration / 1000);
                        sessionModel.setCommonParams(AccountManager.getInstance().getCommonParams());
                        // The event time is the moment saveSessionTime last stored the total, not
                        // the current time.
                        sessionModel.setEventTime(SpUtils.getLong(context, "EVENT_TIME_CLIENT"));
                        sessionModel.setZoneId(roleModel.getZoneId());
                        sessionModel.setRoleId(roleModel.getRoleId());
                        sessionModel.setRoleName(roleModel.getRoleName());
                        sessionModel.setRoleLevel(roleModel.getRoleLevel());
                        sessionModel.setVipLevel(roleModel.getVipLevel());
                        sessionModel.setPartyId(roleModel.getPartyId());
                        sessionModel.setServerId(roleModel.getServerId());
                        sessionModel.setRoleType(roleModel.getRoleType());
                        sessionModel.setRoleGender(roleModel.getRoleGender());
                        sessionModel.setServerName(roleModel.getServerName());
                        sessionModel.setCombatPower(roleModel.getCombatPower());

                        if (listener != null && sessionUploadEnabled) {
                            listener.uploadSession(sessionModel);
                        }
                    } else {
                        Log.d("LogUtils", "roleData is null");
                    }
                }
            } else {
                SpUtils.putBoolean(context, "isFirstRun", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面开始时调用
     */
    public static void onPageStart(Context context, String pageName) {
        // The context stored here is the one every SpUtils call in the session methods and
        // saveRoleData uses.
        appContext = context;
        // Runs before sessionActive and currentPage are updated, so it sees the state left by the
        // last onPageStop.
        recordPageResume(pageName);
        // 记录会话状态
        sessionActive = true;
        sessionResumeTime = System.currentTimeMillis();
        currentPage = pageName;
    }

    /**
     * 页面恢复时检查是否需要创建新会话
     */
    private static void recordPageResume(String currentPage) {
        // 会话仍在进行或页面名称不同时直接返回
        if (sessionActive || !currentPage.equals(EventReporter.currentPage)) {
            return;
        }

        // 检查是否超过30s未继续操作，超过则视为新会话
        currentTime = System.currentTimeMillis();

        // An idle gap over 30000 ms starts a new session. For example, a stop at 100000 and a
        // resume at 140000 gives a 40000 ms gap, so the stored total is reported and the running
        // total reset.
        if (currentTime - lastActiveTime > 30 * 1000) {
            SessionModel sessionModel = new SessionModel();
            sessionModel.setSessionDuration(SpUtils.getInt(appContext, "TOTAL_TIME") / 1000);
            sessionModel.setCommonParams(AccountManager.getInstance().getCommonParams());
            sessionModel.setEventTime(SpUtils.getLong(appContext, "EVENT_TIME_CLIENT"));
            if (sessionUploadEnabled) {
                listener.uploadSession(sessionModel);
            }
            // Clearing both makes the next stop count from this visit only; TOTAL_TIME stays until
            // the next save overwrites it.
            pageDurations.clear();
            accumulatedDuration = 0;
        }
    }

    /**
     * 页面停止时调用，计算当前 Session 的时长
     */
    public static void onPageStop() {
        // 会话进行中时累加本次时长
        if (sessionActive && !TextUtils.isEmpty(currentPage) && sessionResumeTime > 0) {
            lastActiveTime = System.currentTimeMillis();
            sessionDuration = lastActiveTime - sessionResumeTime;
            accumulateSessionTime();
        }
        // Always reset, so a second onPageStop in a row adds no time.
        resetSession();
    }

    /**
     * 累加会话时间
     */
    private static void accumulateSessionTime() {
        // Picks up the single running total left by the previous stop; with an empty map
        // accumulatedDuration keeps its value. For example, stops after 5000 ms and then 3000 ms
        // store 5000 and then 8000.
        if (pageDurations.size() > 0) {
            Collection<Long> values = pageDurations.values();
            if (values.size() == 1) {
                for (long value : values) {
                    accumulatedDuration = value;
                }
            }
        }
        pageDurations.clear();
        totalDuration = accumulatedDuration + sessionDuration;

        // Only the value is read back later; the page name is just the key.
        pageDurations.put(currentPage, totalDuration);

        saveSessionTime(totalDuration);
    }

    private static void saveSessionTime(long totalDuration) {
        try {
            SpUtils.putLong(appContext, "EVENT_TIME_CLIENT", TimeUtils.currentTimeSeconds());
            // The total is stored as int milliseconds. postAppUseTime and recordPageResume read it
            // together with EVENT_TIME_CLIENT.
            SpUtils.putInt(appContext, "TOTAL_TIME", (int) totalDuration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void resetSession() {
        // 重置会话状态
        sessionActive = false;
        sessionResumeTime = 0;
    }

    //自定义事件
    public static void reportCustomEvent(LinkedList fields) {
        // The event id starts as the account's default and is replaced only by an Integer first
        // value.
        EventModel eventModel = new EventModel();
        String customizeEvent = "";
        String onlineTag = "";
        eventModel.setEventTime(TimeUtils.currentTimeSeconds());
        eventModel.setCommonParams(AccountManager.getInstance().getCommonParams());
        // The sign input is the app id followed by the event time set above. It is passed with the
        // app key to CryptoUtils.hmacSha1, so the time must be set before this line.
        String originStr = String.valueOf(DeviceUtils.getAppId()) + String.valueOf(eventModel.getEventTime());
        eventModel.setSign(CryptoUtils.hmacSha1(DeviceUtils.getAppKey(), originStr).trim());
        eventModel.setUserId(AccountManager.getInstance().getUserId());
        eventModel.setEventId(AccountManager.getInstance().getDefaultEventId());

        int inputFieldCount = fields.size();
        if (inputFieldCount > 0) {
            for (int i = 0; i < inputFieldCount; i++) {
                Object fieldValue = fields.get(i);
                // Positions: 0 is the Integer event id, 1 is a JSON string of extra fields, 2 is
                // an online tag, and later values are ignored. A null at 0 or 1 drops the event,
                // and a wrong type only logs. A null or non-String at 2 keeps "".
                switch (i) {
                    case 0:
                        if (fieldValue instanceof Integer) {
                            eventModel.setEventId((Integer) fieldValue);
                        } else if (fieldValue == null) {
                            Log.i("LogUtils", "Customize Event EventId is null");
                            return;
                        } else {
                            Log.i("LogUtils", "Customize Event EventId field is error");
                        }
                        break;
                    case 1:
                        if (fieldValue instanceof String) {
                            customizeEvent = (String) fieldValue;
                        } else if (fieldValue == null) {
                            Log.i("LogUtils", "Customize Event customizeEvent is null");
                            return;
                        } else {
                            Log.i("LogUtils", "Customize Event customizeEvent field is error");
                        }
                        break;
                    case 2:
                        if (fieldValue instanceof String) {
                            onlineTag = (String) fieldValue;
                        }
                        break;

                    default:
                        break;
                }

            }
        }
        //上报优先级
        int offlineCustomizeFlag = 0;
        int onlineCustomizeFlag = 0;
        // "ad" in the fields slot sets the offline flag and clears the fields, so only the bare
        // model is sent; "ad" as the tag sets the online flag.
        if (customizeEvent.equals("ad")) {
            offlineCustomizeFlag = 1;
            customizeEvent = "";
        }
        if (onlineTag.equals("ad")) {
            onlineCustomizeFlag = 1;
        }
        // Priority is 1 when either flag is set and 0 otherwise.
        int real_time = onlineCustomizeFlag == 1 ? 1 : offlineCustomizeFlag;
        //验证事件字段
        sendEvent(eventModel, customizeEvent, real_time);

    }

    private static void sendEvent(EventModel eventModel, String empty, int priority) {
        // The second argument is the caller's JSON fields string. A null result, from failed
        // validation or bad JSON, sends nothing.
        String jsonResult = buildEventJson(eventModel, empty);

        if (!TextUtils.isEmpty(jsonResult) && listener != null) {
            listener.uploadCustomEvent(jsonResult, priority);
        }
    }

    public static String buildEventJson(EventModel em, String modifyJsonField) {
        String eventJson = null;
        String eventModelJson = GsonProvider.getGson().toJson(em);
        if (TextUtils.isEmpty(modifyJsonField)) {
            // An id with registered validators needs caller fields, so a bare model is refused and
            // null returned.
            if (em.eventId != null && SdkConstants.EVENT_VALIDATORS.indexOfKey(em.eventId) >= 0) {
                Log.e("event_error", "event_id:" + em.eventId + "  missing required fields");
            } else {
                eventJson = eventModelJson;
            }
        } else {
            JSONObject eventModelJsonObject;
            try {
                eventModelJsonObject = new JSONObject(eventModelJson);
            } catch (JSONException e) {
                e.printStackTrace();
                return eventJson;
            }

            // add fields
            // JSONObject
            JSONObject inputFieldsObject = null;
            // A failed parse as an object is silent because the input is retried as an array
            // below.
            try {
                inputFieldsObject = new JSONObject(modifyJsonField);
            } catch (JSONException e) {
            }

            if (inputFieldsObject != null) {
                eventJson = mergeJsonObject(em.eventId, eventModelJsonObject,
                        inputFieldsObject);
            } else {
                // JSONArray
                JSONArray inputFieldsArray;
                try {
                    inputFieldsArray = new JSONArray(modifyJsonField);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("event_error", "event_id:" + em.eventId + "  INVALID " +
                            "JSON, PLEASE " +
                            "CHECK THE SYNTAX, ORIGIN INPUT ARG:" + modifyJsonField);
                    return eventJson;
                }
                eventJson = mergeJsonArray(em.eventId, eventModelJsonObject,
                        inputFieldsArray);
            }
        }

        return eventJson;
    }

    /**
     * merge JSONObject
     */
    private static String mergeJsonObject(Integer eventType,
                                          JSONObject eventModelJsonObject, JSONObject inputFields) {
        JSONObject result =
                mergeInto(eventType, eventModelJsonObject, inputFields);

        if (result == null) {
            return null;
        }

        return result.toString();

    }

    /**
     * merge JSONArray
     */
    private static String mergeJsonArray(Integer eventType,
                                         JSONObject eventModelJsonObject, JSONArray inputFields) {
        // Each object element is merged into its own copy, because mergeInto changes the object it
        // receives. Non-object elements are skipped and invalid ones dropped. For example,
        // [{"a":1},5,{"b":2}] yields two merged objects.
        JSONArray result = new JSONArray();
        for (int i = 0, len = inputFields.length(); i < len; i++) {
            JSONObject tmp = inputFields.optJSONObject(i);
            if (tmp == null) {
                continue;
            }

            // 每个元素合并到一份独立的拷贝中
            JSONObject copyEventModelJsonObject = JsonCopier.copyJsonObject(eventModelJsonObject);
            copyEventModelJsonObject = mergeInto(eventType, copyEventModelJsonObject, tmp);

            if (copyEventModelJsonObject != null) {
                result.put(copyEventModelJsonObject);
            }
        }

        if (result.length() == 0) {
            return null;
        }

        return result.toString();
    }

    private static JSONObject mergeInto(Integer eventType,
                                        JSONObject eventModelJsonObject,
                                        JSONObject inputFields) {
        // Validation runs before any key is written, so rejected input leaves the object
        // unchanged.
        if (!validateFields(eventType, inputFields)) {
            return null;
        }

        Iterator<String> iter = inputFields.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            try {
                // Caller keys overwrite model keys of the same name.
                eventModelJsonObject.put(key, inputFields.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return eventModelJsonObject;
    }


    /**
     * 验证输入的字段
     */
    private static boolean validateFields(Integer eventType, JSONObject modifyJsonField) {
        // With no event id, no field is checked.
        if (eventType == null) {
            return true;
        } else {
            Map<String, Validator> validator = SdkConstants.EVENT_VALIDATORS.get(eventType.intValue());
            if (validator == null) {
                return true;
            }
            StringBuilder errorSB = null;
            for (Map.Entry<String, Validator> entry : validator.entrySet()) {
                String validateField = entry.getKey();
                // Each validator gets the field's value, or null when the key is absent, and
                // returns an error text or an empty one.
                String errorMessage = entry.getValue().validate(modifyJsonField.opt(validateField));
                if (!TextUtils.isEmpty(errorMessage)) {
                    if (errorSB == null) {
                        errorSB = new StringBuilder("event_id:").append(eventType)
                                .append(": ");
                    }
                    // All failures are joined into one log line, e.g. "event_id:7: levelX, nameY,
                    // ".
                    errorSB.append(validateField).append(errorMessage).append(", ");
                }
            }
            if (errorSB != null) {
                Log.e("event_error", errorSB.toString());
                return false;
            }
        }

        return true;
    }

    //上报本地缓存的自定义事件
    public static void postSpCustomizeEvent() {
        Log.i("LogUtils", "postSpCustomizeEvent");
        if (listener != null)
            listener.uploadCachedEvents();
    }


}
