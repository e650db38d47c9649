/*
 * Holds the shared values of the billing library: server endpoints, key names in the style
 * PlatformConfig reads, JSON field names, event and result codes, and channel numbers. It has no
 * logic, so callers only compare or concatenate these values. Several numbering schemes reuse the
 * same numbers, so the group a code comes from decides its meaning. Final fields built from
 * literals are compile-time constants and get inlined into callers, so changing one means
 * rebuilding every module that reads it.
 */
package com.braletor.lib_billing.common.util;

public class Constant {
    /**
     * Only the URL_* fields of this class build on Host. The URL interface below repeats the host
     * literally, so editing Host does not move those.
     */
    private static final String Host = "https://api.billing-server.example"; //正式地址
    /**
     * Host plus a path folds into one compile-time string, so callers carry the full address
     * itself.
     */
    public static final String URL_UPDATE_ORDER = Host + "/v2/order/update_status";

    public static final String URL_CREATE_ORDER = Host + "/v2/create_order";

    public static final String URL_SELECT_PAY = Host + "/v2/select_pay";

    public static final String URL_LOCAL_THIRD_LOGIN = Host + "/v2/platform_login";

    public static final String URL_PAY_VERIFY = Host + "/v1/commonServer/SDK/virtualPay";
    /**
     * Private and non-final. It is read only while the URL interface initialises, so a later
     * change would not reach URL_QUERY_ORDER.
     */
    private static String SPLICE_URL = "";

    public static final String TAG = "UNITYCALL";
    /**
     * These are lowercase key names in the same style as the keys PlatformConfig reads from its
     * properties asset. The settings themselves are not held here.
     */
    public static final String AIBEI_APP_ID = "aibei_app_id";
    public static final String AIBEI_APP_KEY = "aibei_app_key";
    public static final String AIBEI_PLATFORM_KEY = "aibei_platform_key";

    public static final String URL_GET_GOODSINFO = Host + "/v1/commonServer/getIapConfigData";
    public static final String XIAOMI_APP_ID = "xiaomi_app_id";
    public static final String XIAOMI_APP_KEY = "xiaomi_app_key";
    public static final String DANGLE_APP_ID = "dangle_appid";
    public static final String HTC_GAME_CODE = "htc_game_code";
    public static final String HTC_PUBLIC_KEY = "htc_public_key";
    public static final String HTC_PRIVATE_KEY = "htc_private_key";
    public static final String HTC_NOTIFY_URL = "htc_notify_url";
    public static final String HTC_NOTIFY_URL_TEST = "htc_notify_url_test";
    public static final String BAIDU_APP_ID = "baidu_app_id";
    public static final String BAIDU_APP_KEY = "baidu_app_key";
    /**
     * This int shares its name with an entry in PLATFORM but holds 10 here and 50 there, so the
     * qualifier decides which scheme a comparison uses.
     */
    public static final int M4399 = 10;
    public static final String M4399_APP_ID = "m4399_app_id";
    public static final String M7723BT_APP_ID = "m7723bt_app_id";
    public final static String M7723BT_APP_KEY = "m7723bt_app_key";
    public final static String M7723BT_NOTIFY_URL = "m7723bt_notify_url";
    public static final String VIVO_APP_ID = "vivo_app_id";
    public static final String VIVO_APP_KEY = "vivo_app_key";
    public static final String VIVO_CP_ID = "vivo_cp_id";
    public static final String SAMSUNG_CLIENT_ID = "samsung_client_id";
    public static final String SAMSUNG_APP_ID = "samsung_app_id";
    public static final String SAMSUNG_CLIENT_SECRET = "samsung_client_secret";
    public static final String SAMSUNG_APPV_KEY = "samsung_appv_key";
    public static final String SAMSUNG_PLATP_KEY = "samsung_platp_key";
    public static final String OPPO_APP_SECRET = "oppo_app_secret";
    public static final String MEIZU_APP_ID = "meizu_app_id";
    public static final String MEIZU_APP_KEY = "meizu_app_key";
    public static final String MEIZU_APP_SECRET = "meizu_app_secret";
    public static final String UC_9_YOU_GAME_ID = "uc_you_game_id";
    public static final String UC_WDJ_GAME_ID = "uc_wdj_game_id";
    public static final String GIONEE_PRIVATE_KEY = "gionee_private_key";
    public static final String GIONEE_API_KEY = "gionee_api_key";
    public static final String GIONEEONLINE_APP_KEY = "gioneeonline_app_key";
    public static final String GIONEEONLINE_PRIVATE_KEY = "gioneeonline_private_key";

    public static final String URL_GET_SIGN = Host + "/v1/commonServer/pay/getsign";
    public static final String KEY_DATA = "YOUR_KEY_DATA";

    public static final String EXCHANGE_RATE = "exchange_rate";
    public static final String AMOUNT_PAY_TYPE = "amount_pay_type";
    public static final String EXTRA_STR_TYPE = "extra_str_type";
    /**
     * These match the literal keys PlatformConfig reads in getAppId, getPlatformId and getVersion,
     * as LIB_BILLING_REFLEX_CLASS_NAME does for getReflexClassName. PlatformConfig spells them
     * itself, so renaming one here does not change what it reads.
     */
    public static final String App_ID = "app_id";
    public static final String App_Key = "app_key";
    public static final String OPEN_ID = "open_id";
    public static final String Platform_ID = "platform_id";
    public static final String VERSION = "version";
    /**
     * PlatformConfig returns this from getAppId and getPlatformId when init has loaded nothing.
     */
    public static final int NONE_EXISTED_ID = -10086;
    public static final String LIB_BILLING_REFLEX_CLASS_NAME = "lib_billing_reflex_class_name";

    /**
     * Generic outcomes. PAYING, declared further down, fills the gap: 1 success, 2 paying, 3 fail,
     * 4 cancel, 5 error.
     */
    public static final int SUCCESS = 1;
    public static final int FAIL = 3;
    public static final int CANCEL = 4;
    public static final int ERROR = 5;

    /**
     * The same number means different things across groups: PAY_ERROR is -1, and so is PAY.CANCEL.
     */
    public static final int PAY_ERROR = -1;
    public static final int PAY_CANCEL = -2;


    public static final int THIRD_CHECK_TYPE = 1;
    public static final int COMMON_THIRD_ACCOUNT_TYPE = 11;

    /**
     * These are not final, so they are not constant expressions: they cannot be switch case
     * labels, and any code may reassign them. A store name here can carry another number than in
     * PLATFORM (8 here, 60 there), and SAMSUNG equals COMMON_THIRD_ACCOUNT_TYPE at 11.
     */
    public static int OPPO = 8;
    public static int HUAWEI = 6;
    public static int VIVO = 5;
    public static int XIAOMI = 17;
    public static int SAMSUNG = 11;
    public static int UC = 12;
    public static int MEIZU = 13;
    public static int QIHOO360 = 14;
    public static int BAIDU = 15;
    public static int GIONEE = 16;
    public static int TENCENT = 21;
    public static final int PAYING = 2;
    public static String PhoneInfo_ = "00:00:00:00:00:00";
    public static String PhoneInfo_wifi = "wifi";
    public static String PhoneInfo_AndroidId = "0123456789abcdef";
    public static String PhoneInfo_Imsi = "123456789012345";
    public static String PhoneInfo_phone = "phone";
    public static String PhoneInfo_Gemini = "getSubscriberIdGemini";
    /**
     * Telephony class and method names kept as plain text, not as referenced types.
     */
    public static String PhoneInfo_Manager = "android.telephony.MSimTelephonyManager";
    public static String PhoneInfo_msim = "phone_msim";
    public static String PhoneInfo_SubscriberId = "getSubscriberId";
    public static String PhoneInfo_PhoneFactory = "com.android.internal.telephony.PhoneFactory";
    public static String PhoneInfo_ServiceName = "getServiceName";
    /**
     * Uppercase names, distinct strings from the lowercase app_id and platform_id keys that
     * PlatformConfig reads, so one never matches the other.
     */
    public static String PhoneInfo_CHANNEL = "BRADEDEX_CHANNEL";
    public static String PhoneInfo_APP_KEY = "BRADEDEX_APP_KEY";
    public static String PhoneInfo_APP_ID = "BRADEDEX_APP_ID";
    public static String PhoneInfo_PLATFORM_ID = "BRADEDEX_PLATFORM_ID";
    public static String PhoneInfo_Unknown = "Unknown";
    public static String PhoneInfo_WIFI = "WIFI";
    public static String PhoneInfo_2G = "2G";
    public static String PhoneInfo_3G = "3G";
    public static String PhoneInfo_4G = "4G";
    public static String PhoneInfo_TD_SCDMA = "TD-SCDMA";
    public static String PhoneInfo_WCDMA = "WCDMA";
    public static String PhoneInfo_CDMA2000 = "CDMA2000";
    public static String PhoneInfo_level = "level";
    public static String PhoneInfo_baifenhao = "%";
    public static String PhoneInfo_cpuinfo = "/proc/cpuinfo";
    /**
     * Content_Type with application_json forms the header for a JSON body.
     */
    public static String Content_Type = "Content-Type";
    public static String application_json = "application/json";
    public static String Channel = "store_name";
    public static String Channel_ID = "channel_id";
    public static String Share_Name = "PayShare";
    public static String Exit_SP = "Exit_SP";
    /**
     * Text of an empty JSON object.
     */
    public static String kuohao = "{}";

    public static String PAY_VERIFY_FAILURE = "pay_verify_failure";
    public static String PAY_VERIFY = "pay_verify";
    /**
     * Separate from EVENT.CAPTURE_SCREEN, which is 1015.
     */
    public static final int CAPTURE_SCREEN_ID = -5000;
    public static final String POST = "POST";
    public static final String OBLIQUE_LINE = "/";
    public static final String AUTHORIOZATION = "Authorization";
    /**
     * Joining pairs with these gives query-style text: "a" + "=" + "1" + "&" + "b" + "=" + "2"
     * becomes "a=1&b=2".
     */
    public static final String SIGN_EQUAL = "=";
    public static final String SIGN_AND = "&";
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /**
     * Interface fields are implicitly public static final. STORE_NAME has the same text as
     * Channel, and OPEN_ID and PLATFORM_ID match the top-level OPEN_ID and Platform_ID, so either
     * spelling reaches the same key.
     */
    public interface FIELD {

        String ORDER_ID = "order_id";
        String ORDER_DATA = "order_data";
        /**
         * Unlike the snake_case names around it, this and ROLE_INFO are camelCase and must match
         * exactly.
         */
        String EXT_PARAMS = "extParams";

        String CP_ORDER_ID = "cp_order_id";
        String DATA = "data";
        String REDUNDANCY_DATA = "redundancy_data";

        String CODE = "code";
        String MESSAGE = "message";
        String ROLE_INFO = "roleInfo";
        String OPEN_ID = "open_id";
        String ACCOUNT_NAME = "account_name";
        String ACCESS_TOKEN = "access_token";
        String IAP_ID = "iap_id";
        String EVENT_TIME_CLIENT = "event_time_client";

        String PLATFORM_ID = "platform_id";
        String REGISTER_CHANNEL_ID = "register_channel_id";
        String REGISTER_DEVICE_ID = "register_device_id";
        String REGISTER_DEVICE_APP_REGISTER_TIME = "register_device_app_register_time";
        String DEVICE_APP_REGISTER_TIME = "device_app_register_time";

        String PAY_URL = "pay_url";
        String XIAO_MI = "xiaomi";
        String SIGNATURE = "signature";

        String PLATFORM_LOGIN_INFO = "platform_login_info";
        String STORE_NAME = "store_name";
        String PAY_STATUS = "pay_status";

    }


    /**
     * Negative codes are lifecycle callbacks: -1000 to -1007 for the application, -14 and the
     * -2000 range for the activity. Codes from 1000 to 1015 and 1201 are account, payment and
     * utility events, and 1100 to 1111 are third-party steps. Declaration order does not follow
     * the numbers.
     */
    public interface EVENT {
        int APPLICATION_ON_CREATE = -1000;
        int APPLICATION_ON_START = -1001;
        int APPLICATION_ON_RESUME = -1002;
        int APPLICATION_ON_PAUSE = -1003;
        int APPLICATION_ON_STOP = -1004;
        int APPLICATION_ON_RESTART = -1005;
        int APPLICATION_ON_DESTROY = -1006;
        int APPLICATION_ON_TERMINATE = -1007;


        int ACTIVITY_ON_CONFIGURATION_CHANGED = -14;
        int ACTIVITY_WINDOW_FOCUS_CHANGE = -2000;
        /**
         * This shares -14 with ACTIVITY_ON_CONFIGURATION_CHANGED, so a switch can list only one of
         * the two, and either name matches the same event.
         */
        int ACTIVITY_ON_CONFIGURATION_CHANGE = -14;
        int ACTIVITY_ON_REQUEST_PERMISSIONS_RESULT = -2001;

        int LOGIN_SUCCESS = 1000;
        int LOGIN_FAIL = 1001;
        int LOGIN_CANCEL = 1002;
        int LOGOUT_SUCCESS = 1003;
        int LOGOUT_FAIL = 1004;
        int LOGOUT_CANCEL = 1005;
        /**
         * The payment events run 1006 success, 1007 fail, 1008 cancel and 1009 PAY, even though
         * they are declared out of order.
         */
        int PAY_FAIL = 1007;
        int PAY = 1009;
        int PAY_CANCEL = 1008;
        int GET_PHONE_INFO = 1201;

        int PAY_SUCCESS = 1006;
        int EXTRA_INITIALIZATION = 1011;

        int GAME_ROLE_INFO = 1012;


        int AUTOMATIC_LOGIN = 1013;
        int CAPTURE_SCREEN = 1015;

        int GENERAL_PARAMETERS = 1014;
        //第三方平台
        int THIRD_LOGIN = 1100;
        int THIRD_PAY_SIGN = 1101;
        int THIRD_PAY_VERIFY_ORDER = 1102;
        int THIRD_PAY_RE_VERIFY_ORDER = 1103;
        int THIRD_QUERY_ORDER = 1104;

        /**
         * By name, the results pair with their requests: login 1100 gives 1105 or 1108, sign 1101
         * gives 1107 or 1110, and create order 1111 gives 1106 or 1109.
         */
        int THIRD_LOGIN_SUCCESS = 1105;
        int THIRD_CREATE_ORDER_SUCCESS = 1106;
        int THIRD_GET_SIGN_SUCCESS = 1107;
        int THIRD_LOGIN_FAIL = 1108;
        int THIRD_CREATE_ORDER_FAIL = 1109;
        int THIRD_GET_SIGN_FAIL = 1110;
        int THIRD_CREATE_ORDER = 1111;
        /**
         * Declared last, but it fills the gap between PAY 1009 and EXTRA_INITIALIZATION 1011.
         */
        int PLATFORM_INFO = 1010;

    }

    /**
     * A scheme apart, with 0 for success. PAY.FAIL is 1, the same number as the top-level SUCCESS.
     */
    public interface PAY {
        int SUCCESS = 0;
        int FAIL = 1;
        int PROCESSING = -2;
        int CANCEL = -1;

    }

    public interface URL {

        String SERVER_NOTIFY = "https://api.billing-server.example/v1/commonServer";

        String PAY_MODE_CONFIG = "https://api.billing-server.example/v2/commonServer/app-config/get-pay-mode-config";

        String MYCARD_PAY = "https://api.billing-server.example/v2/commonServer/pay/IntegratedPayment/my_card_pay";


        /**
         * SPLICE_URL is not a constant, so this value is computed when the interface initialises,
         * not inlined. While SPLICE_URL is empty, it equals the bare query path.
         */
        String URL_QUERY_ORDER = "https://api.billing-server.example/v2/order/query" + Constant.SPLICE_URL;


        /**
         * A test and release pair that differ only in host.
         */
        String MYCARD_TEST_JUMP = "https://test.mycard520.com.tw/MyCardPay";

        String MYCARD_RELEASE_JUMP = "https://www.mycard520.com.tw/MyCardPay";

        /**
         * Each notify address ends in a slash, so a value appended directly lands right after
         * verifyOrder/ with no extra separator.
         */
        String HUAWEI_SERVER_NOTIFY = SERVER_NOTIFY + "/huaWeiOnline/verifyOrder/";

        String HUAWEI_SINGLE_SERVER_NOTIFY = SERVER_NOTIFY + "/huaWeiSingle/verifyOrder/";

        String LENOVO_SERVER_NOTIFY = SERVER_NOTIFY + "/lenovoOnline/verifyOrder/";

        String UC_SINGLE_SERVER_NOTIFY = SERVER_NOTIFY + "/ucSingle/verifyOrder/";

        String SAMSUNG_SERVER_NOTIFY = SERVER_NOTIFY + "/samsungOnline/verifyOrder/";
        String OPPO_SINGLE_SERVER_NOTIFY = SERVER_NOTIFY + "/oppoSingle/verifyOrder/";

        String M360_SINGLE_SERVER_NOTIFY = SERVER_NOTIFY + "/360Single/verifyOrder/";

        String VIVO_SINGLE_SERVER_NOTIFY = SERVER_NOTIFY + "/vivoSingle/verifyOrder/";
        String UC_SERVER_NOTIFY = SERVER_NOTIFY + "/ucOnline/verifyOrder/";

        String WIFI_SERVER_NOTIFY = SERVER_NOTIFY + "/WifiOnline/verifyOrder/";

        String YOUXIFAN_SERVER_NOTIFY = SERVER_NOTIFY + "/GameFanOnline/verifyOrder/";
        String M360_SERVER_NOTIFY = SERVER_NOTIFY + "/360Online/verifyOrder/";


    }

    /**
     * Channel numbers, kept apart from the top-level store codes. A store's _SINGLE entry and its
     * plain entry carry different numbers, for example 6 and 60. All values here are distinct, so
     * a switch over them compiles.
     */
    public interface PLATFORM {
        int WIFI = 77;
        int M4399_SINGLE = 4;
        int M4399 = 50;//4399渠道
        int BAIDU_SINGLE = 12;
        int BRADEDEX = 47;
        int GOOGLE = 5;//GOOGLE渠道
        int OPPO_SINGLE = 6;
        int TT = 76;
        int VIVO_SINGLE = 8;
        int HUAWEI_SINGLE = 9;
        int SHANGYOU = 80;
        int LEHIHI = 81;//lehihi
        int TENCENT_SINGLE = 3;
        int TENCENT = 62;//应用宝渠道
        int HUAWEI = 69;//华为渠道（联运）
        int LENOVO = 70;
        int SAMSUNG = 71;//三星渠道（联运）
        int UC = 73;//UC渠道（联运）
        int QIHOO360 = 61;//360渠道（联运）
        int MEIZU = 72;//魅族渠道（联运）
        int QIHOO360_SINGLE = 14;//360渠道（单机）
        int MEIZU_SINGLE = 15;
        int BAIDU = 111;//百度渠道（联运）
        int GIONEE_SINGLE = 11;//金立渠道（单机）
        int LENOVO_SINGLE = 18;
        int OPPO = 60;
        int SAMSUNG_SINGLE = 23;

        int XIAOMI = 63;//小米渠道
        int XIAOMI_SINGLE = 13;//小米渠道（单机）
        int DANGLE = 82;//当乐渠道

        int VIVO = 59;//vivo渠道
        int HANFENG = 79;//悍锋移动渠道
        int FENGQU = 165;//风趣移动渠道
        int FENGQU26 = 166;//风趣移动渠道
        int BAIDUDUOKU = 128;
        int GUOPAN = 109;//果盘渠道
        int MEITU = 133;//美图渠道
        int CC = 198;//cc渠道
        int YESHEN = 108;//夜神渠道
        int TANCHENG = 55;//探程渠道
        int YOUXIFAN = 78;//游戏饭渠道
        int JIUYAO = 96;//九曜游戏渠道
        int SHANQU = 183;//闪趣渠道


        int TAPTAP = 34;

    }
}
