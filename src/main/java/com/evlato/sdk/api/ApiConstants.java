/*
 * Endpoint URLs for orders and accounts. Order, query and pay-verify URLs come from the billing
 * Constant class, while the event and account URLs are built on one private SDK host.
 */
package com.evlato.sdk.api;

import com.braletor.lib_billing.common.util.Constant;

public class ApiConstants {
    public static final String ORDER_CREATE = Constant.URL_CREATE_ORDER;
    public static final String ORDER_QUERY = Constant.URL.URL_QUERY_ORDER;
    public static final String PAY_VERIFY_URL = Constant.URL_PAY_VERIFY;
    public static final String GOOGLE_PAY_VERIFY_URL = Constant.URL.SERVER_NOTIFY + "/googleOnline/verifyOrder/";

    /**
     * Private, so callers use the full endpoint constants. Changing this host moves every event
     * and account endpoint at once.
     */
    private static final String SDK_HOST = "https://api.sdk-backend.example";
    public static final String EVENT_UPLOAD = SDK_HOST + "/v1/event/upload";
    public static final String SESSION_UPLOAD = SDK_HOST + "/v1/event/session";
    public static final String CUSTOM_EVENT_UPLOAD = SDK_HOST + "/v1/event/custom";
    public static final String ACCOUNT_LOGIN = SDK_HOST + "/v1/account/login";
    public static final String ACCOUNT_REGISTER = SDK_HOST + "/v1/account/register";
    public static final String ACCOUNT_GUEST = SDK_HOST + "/v1/account/guest";
    public static final String ACCOUNT_LOGOUT = SDK_HOST + "/v1/account/logout";
}
